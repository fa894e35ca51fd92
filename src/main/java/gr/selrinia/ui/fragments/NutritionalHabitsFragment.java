/*
 * Lets the user pick foods from expandable categories, keeps that selection across pauses, and
 * sends it once every category meets its minimum. Each resume fetches the categories, rebuilds the
 * adapter through loadData with the stored selection, and then fetches the previous habits. When
 * those arrive the renew switch is enabled; while it is checked, it replaces the selection with
 * the previous habits and locks the list. onPause writes the adapter's selection to storage as a
 * JSON object keyed by food id. clickNext checks the per-category counts, posts the same object
 * and moves on by type.
 */
package gr.selrinia.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.manager.StorageManager;
import gr.selrinia.models.HabitsCategory;
import gr.selrinia.ui.activities.BaseActivity;
import gr.selrinia.ui.activities.FragmentActivity;
import gr.selrinia.ui.adapters.HabitsViewAdapter;
import gr.selrinia.ui.dialogs.ErrorsDialog;
import gr.selrinia.utils.WindowOpener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutritionalHabitsFragment extends BaseFragment {

    private View rootView;
    private DataManager dataManager;
    private HabitsViewAdapter adapter;
    private int type;
    /**
     * Last previous-habits reply; the keys of its "data" object are food ids. It is null until
     * that fetch succeeds, and selectPrev does nothing while it is null.
     */
    private JSONObject prevData;
    /**
     * Latest categories from the server; clickNext checks minimums against these.
     */
    private ArrayList<HabitsCategory> categories;
    private FragmentActivity.OpenViewCallback callback;

    @BindView(R.id.buttonClose)
    ImageButton buttonClose;
    @BindView(R.id.buttonBack)
    ImageButton buttonBack;
    @BindView(R.id.viewRenewInfo)
    LinearLayout viewRenewInfo;
    @BindView(R.id.switchRenew)
    SwitchCompat switchRenew;
    @BindView(R.id.listViewHabits)
    ExpandableListView listViewHabits;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    public static NutritionalHabitsFragment newInstance(int type, FragmentActivity.OpenViewCallback callback) {
        NutritionalHabitsFragment fragment = new NutritionalHabitsFragment();
        // Kept in the arguments, so a fragment the system restores has the same type.
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nutritional_habits, container, false);
        ButterKnife.bind(this, rootView);
        type = getArguments().getInt("type");

        dataManager = new DataManager(getActivity(), AccountManager.getInstance());
        // The pull gesture is off; swipeRefresh only shows a spinner while requests run.
        swipeRefresh.setEnabled(false);

        // The adapter records the tap, and returning false reports the click as not consumed by
        // this listener.
        listViewHabits.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            adapter.selectChild(groupPosition, childPosition);
            return false;
        });

        // Type 1 shows close and the renew panel; other types show only back.
        if(type == 1) {
            buttonBack.setVisibility(View.VISIBLE);
            buttonClose.setVisibility(View.VISIBLE);
            viewRenewInfo.setVisibility(View.VISIBLE);
        } else {
            buttonBack.setVisibility(View.VISIBLE);
            buttonClose.setVisibility(View.GONE);
            viewRenewInfo.setVisibility(View.GONE);
        }

        // With a weeks object but no current week the renew panel is hidden, though the
        // previous-habits success handler can show it again.
        if(DataManager.weeks != null && DataManager.weeks.current == null) {
            viewRenewInfo.setVisibility(View.GONE);
        }

        // When checked, the previous habits replace the selection and the list is dimmed and
        // disabled against edits. When unchecked, the adapter's selectAll runs and the list
        // becomes editable again.
        switchRenew.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                selectPrev();
                listViewHabits.setEnabled(false);
                listViewHabits.setAlpha((float) 0.5);
            } else {
                adapter.selectAll();
                listViewHabits.setEnabled(true);
                listViewHabits.setAlpha(1);
            }
        });

        // Stays dimmed and disabled until the previous habits load, so the switch cannot call
        // selectPrev before prevData exists.
        switchRenew.setAlpha((float) 0.5);
        switchRenew.setEnabled(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Categories reload on every resume. loadData builds a new adapter, so the selection is
        // restored from storage, or from the previous habits, each time.
        getNutritionalHabitsCategories();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs before onResume reloads, so the adapter rebuilt there picks up this selection from
        // storage.
        saveNutritionalHabits();
    }

    private void selectPrev() {
        if(prevData != null) {
            JSONObject data = prevData.optJSONObject("data");
            if(data != null) {
                // Replaces rather than merges: only the ids in the previous data stay selected.
                adapter.selectedChild.clear();

                Iterator<String> keys = data.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // Each key must parse as an int. Its value is ignored, so a key present with
                    // false is still selected.
                    adapter.selectedChild.put(Integer.parseInt(key), true);
                }
                for(int i = 0, count = adapter.getGroupCount(); i < count; i++)
                    listViewHabits.collapseGroup(i);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void getNutritionalHabitsCategories() {
        swipeRefresh.setRefreshing(true);

        dataManager.getNutritionalHabitsCategories(new SimpleConnectionCallback<ArrayList<HabitsCategory>>() {
            @Override
            public void onSuccess(ArrayList<HabitsCategory> categories) {
                if(getActivity() != null) {
                    NutritionalHabitsFragment.this.categories = categories;
                    loadData();
                    // The previous habits are fetched only after loadData, because selectPrev
                    // applies them to an adapter built from these categories.
                    swipeRefresh.setRefreshing(false);
                    dataManager.getPrevNutritionalHabitsFoods(new SimpleConnectionCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            if(getActivity() != null) {
                                // Shown for every type once previous habits exist, even where
                                // onCreateView hid it.
                                viewRenewInfo.setVisibility(View.VISIBLE);
                                switchRenew.setAlpha(1);
                                switchRenew.setEnabled(true);
                                NutritionalHabitsFragment.this.prevData = data;
                                swipeRefresh.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailed(Integer code) {
                            if(getActivity() != null)
                                swipeRefresh.setRefreshing(false);
                        }
                    });
                }
            }

            @Override
            public void onFailed(Integer code) {
                if(getActivity() != null) {
                    swipeRefresh.setRefreshing(false);
                    // -1 marks a connection failure; other codes get the generic error.
                    if(code == -1)
                        Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                    else
                        Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
                }
            }
        });
    }

    /**
     * Always replaces the adapter. The stored selection is applied while the renew switch is off,
     * and the previous habits while it is on.
     */
    private void loadData() {
        adapter = new HabitsViewAdapter(getActivity(), categories);
        listViewHabits.setAdapter(adapter);

        if(!switchRenew.isChecked()) {
            String jsonStr = StorageManager.getInstance().getNutritionalHabits();
            // A null or empty stored string leaves the new adapter's own default selection.
            if(!TextUtils.isEmpty(jsonStr)) {
                JSONObject obj = null;
                // Malformed JSON is logged and skipped, leaving the default selection.
                try {
                    obj = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(obj != null) {
                    adapter.selectedChild.clear();

                    Iterator<String> keys = obj.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        // Example: stored {"12":true,"40":true} selects ids 12 and 40 and clears
                        // all others.
                        adapter.selectedChild.put(Integer.parseInt(key), true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else
            selectPrev();
    }

    /**
     * Writes only true entries, keyed by the id as a decimal string: {12:true, 40:false} becomes
     * {"12":true}, and an empty array gives {}.
     */
    private JSONObject createIdsArray(SparseBooleanArray selectedChild) {
        JSONObject obj = new JSONObject();
        try {
            for(int i = 0, count = selectedChild.size(); i < count; i++) {
                if(selectedChild.valueAt(i))
                    obj.put("" + selectedChild.keyAt(i), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void saveNutritionalHabits() {
        // Nothing is stored before the first categories load, so a pause that early keeps the
        // previously saved selection.
        if(adapter != null && adapter.getSelectedChild() != null) {
            JSONObject obj = createIdsArray(adapter.getSelectedChild());
            StorageManager.getInstance().setNutritionalHabits(obj.toString());
        }
    }

    @OnClick(R.id.btnNext)
    public void clickNext() {
        // Does nothing until categories have loaded.
        if(adapter == null)
            return;
        SparseBooleanArray selectedChild = adapter.getSelectedChild();
        // Counts, for each category, the selected ids found among its foods; an id listed in two
        // categories counts toward both.
        for (int i = 0; i < categories.size(); i++) {
            HabitsCategory category = categories.get(i);
            int size = 0;
            for (int j = 0; j < selectedChild.size(); j++) {
                int key = selectedChild.keyAt(j);

                if (selectedChild.valueAt(j)) {
                    for (int k = 0; k < category.foods.size(); k++) {
                        if (category.foods.get(k).id == key)
                            size++;
                    }
                }
            }
            // The minimum is capped at the number of foods: min 3 with 2 foods needs 2, and min 1
            // with 5 foods needs 1. The dialog still quotes category.min, and only the first
            // failing category is reported.
            int minCount = category.min;
            if(category.min > category.foods.size())
                minCount = category.foods.size();
            if(size < minCount) {
                ErrorsDialog dialog = new ErrorsDialog(getString(R.string.habits_min_elements,
                        category.min, category.name));
                dialog.show(getActivity().getFragmentManager(), "Dialog");
                return;
            }
        }

        ((BaseActivity)getActivity()).showLoading();

        JSONObject obj = createIdsArray(selectedChild);

        // Sends the same id object that onPause stores.
        dataManager.sendNutritionalHabitsFoods(obj, new SimpleConnectionCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                if(getActivity() != null) {
                    ((BaseActivity) getActivity()).closeLoading();
                    // Type 1 opens the call calendar and finishes the activity; other types pass 2
                    // as the third argument to callback.
                    if(type == 1) {
                        WindowOpener.openScheduleCallCalendar(getActivity(), type);
                        getActivity().finish();
                    } else
                        callback.onOpenView(0, type, 2);
                }
            }

            @Override
            public void onFailed(Integer code) {
                if(getActivity() != null) {
                    ((BaseActivity) getActivity()).closeLoading();
                    // -1 marks a connection failure; other codes get the generic error.
                    if(code == -1)
                        ((BaseActivity)getActivity()).showErrorSnack(rootView, R.string.error_internet_connection);
                    else
                        ((BaseActivity)getActivity()).showErrorSnack(rootView, R.string.error);
                }
            }
        });
    }

    @OnClick(R.id.buttonBack)
    public void back() {
        // Type 0 returns through the callback with all-zero arguments; every other type, 1
        // included, finishes the activity.
        if(type == 0)
            callback.onOpenView(0, 0, 0);
        else
            getActivity().finish();
    }

    @OnClick(R.id.buttonClose)
    public void close() {
        // Stores "close" as true in the default shared preferences before finishing the activity.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putBoolean("close", true).apply();
        getActivity().finish();
    }
}
