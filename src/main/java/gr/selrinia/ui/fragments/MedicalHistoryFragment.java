/*
 * Loads the user's medical history answers into three two-choice radio groups and posts the user's
 * choices back. onCreateView binds the views, sets the back button by type and starts a fetch.
 * That fetch checks the first button of a group for a stored value of 1 and the second button for
 * anything else. click requires all three groups to be answered, maps the choices back to 1 or 0
 * and saves them, then showNextView moves on. onDestroyView cancels the pending fetch and releases
 * the bindings.
 */
package gr.selrinia.ui.fragments;

import ak.sh.ay.oblique.ObliqueView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.MedicalHistory;
import gr.selrinia.ui.activities.BaseActivity;
import gr.selrinia.ui.activities.FragmentActivity;
import gr.selrinia.utils.WindowOpener;

import java.util.Objects;

import okhttp3.Call;

import org.json.JSONObject;

public class MedicalHistoryFragment extends BaseFragment {

    /**
     * Kept as the anchor view for the error snackbars shown when saving fails.
     */
    private View rootView;
    private DataManager dataManager;

    @BindView(R.id.imageViewTop) ObliqueView imageViewTop;
    @BindView(R.id.textViewTopTitle) TextView textViewTopTitle;
    @BindView(R.id.textViewMedicalInfo) TextView textViewMedicalInfo;
    @BindView(R.id.buttonAlertOK) Button buttonAlertOK;
    @BindView(R.id.buttonBack) ImageButton buttonBack;

    /**
     * Looked up with findViewById rather than bound, so unbind does not clear them.
     */
    private RadioGroup radioGroupQuestion1;
    private RadioGroup radioGroupQuestion2;
    private RadioGroup radioGroupQuestion3;
    private int type;
    private FragmentActivity.OpenViewCallback callback;
    /**
     * Holds only the history fetch, so onDestroyView can cancel it; the save request is not kept.
     */
    private Call call;
    private Unbinder unbinder;

    /**
     * type 1 means a standalone flow: it shows the back button, and after saving it opens
     * nutritional habits and finishes the activity. Any other type shows no back button and hands
     * the next step to callback. type is kept in the arguments, and a fragment the system rebuilds
     * takes a host that is an OpenViewCallback as its callback.
     */
    public static MedicalHistoryFragment newInstance(int type, FragmentActivity.OpenViewCallback callback) {
        MedicalHistoryFragment fragment = new MedicalHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_medical_history, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Needs the arguments that newInstance sets; a fragment built without them has none to
        // read.
        type = getArguments().getInt("type");
        if (callback == null && getActivity() instanceof FragmentActivity.OpenViewCallback)
            callback = (FragmentActivity.OpenViewCallback) getActivity();

        if(type == 1)
            buttonBack.setVisibility(View.VISIBLE);
        else
            buttonBack.setVisibility(View.GONE);

        textViewTopTitle.setText(getString(R.string.medical_history_title));

        radioGroupQuestion1 = rootView.findViewById(R.id.radioGroupQuestion1);
        radioGroupQuestion2 = rootView.findViewById(R.id.radioGroupQuestion2);
        radioGroupQuestion3 = rootView.findViewById(R.id.radioGroupQuestion3);

        // Throws if the fragment has no context at this point.
        dataManager = new DataManager(Objects.requireNonNull(getContext()), AccountManager.getInstance());

        showLoader();
        call = dataManager.getMedicalHistory(new SimpleConnectionCallback<MedicalHistory>() {
            @Override
            public void onSuccess(MedicalHistory history) {
                hideLoader();
                // The reply can arrive after the fragment has left its activity, so views are only
                // touched while it is attached.
                if(getActivity() != null) {
                    // Example: allergies 1, illness 0, medication 2 checks the first, second and
                    // second buttons, because any value other than 1 selects the second child.
                    if(history != null) {
                        ((RadioButton) radioGroupQuestion1
                                .getChildAt(history.getAllergies() == 1 ? 0 : 1))
                                .setChecked(true);
                        ((RadioButton) radioGroupQuestion2
                                .getChildAt(history.getIllness() == 1 ? 0 : 1))
                                .setChecked(true);
                        ((RadioButton) radioGroupQuestion3
                                .getChildAt(history.getMedication() == 1 ? 0 : 1))
                                .setChecked(true);
                    }
                    
                    // A null history leaves all groups unchecked and shows the first info text.
                    if(history != null && history.isExists())
                        textViewMedicalInfo.setText(getString(R.string.medical_history_text_info2));
                    else
                        textViewMedicalInfo.setText(getString(R.string.medical_history_text_info));
                }
            }

            @Override
            public void onFailed(Integer code) {
                hideLoader();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        call.cancel();
        unbinder.unbind();
    }

    /**
     * Gives the zero-based position of the checked child in the group, or -1 if the found view is
     * not a direct child.
     */
    private int getSelected(RadioGroup radioGroup) {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        return radioGroup.indexOfChild(radioGroup.findViewById(selectedId));
    }

    @OnClick(R.id.buttonAlertOK)
    public void click() {
        // getCheckedRadioButtonId is -1 when nothing is checked, so any unanswered group stops the
        // save with a toast.
        if(radioGroupQuestion1.getCheckedRadioButtonId() <= 0 ||
                radioGroupQuestion2.getCheckedRadioButtonId() <= 0 ||
                radioGroupQuestion3.getCheckedRadioButtonId() <= 0) {
            showToast(R.string.alert_fill_all_data);
            return;
        }
        showLoader();
        // Inverse of the load mapping: position 1 (second button) sends 0 and position 0 sends 1,
        // so a history saved unchanged sends 1 for each stored 1 and 0 for every other value.
        dataManager.setMedicalHistory((getSelected(radioGroupQuestion1) == 1) ? 0 : 1,
                (getSelected(radioGroupQuestion2) == 1) ? 0 : 1,
                (getSelected(radioGroupQuestion3) == 1) ? 0 : 1,
                new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                hideLoader();
                if(getActivity() != null)
                    showNextView();
            }

            @Override
            public void onFailed(Integer code) {
                hideLoader();
                if(getActivity() != null) {
                    // -1 marks a connection failure; any other code gets the generic error.
                    if(code == -1)
                        ((BaseActivity)getActivity()).showErrorSnack(rootView, R.string.error_internet_connection);
                    else
                        ((BaseActivity)getActivity()).showErrorSnack(rootView, R.string.error);
                }
            }
        });
    }

    private void showNextView() {
        // Other types leave navigation to the host; the third argument is 1 here and 2 in
        // NutritionalHabitsFragment.
        if(type == 1) {
            WindowOpener.openNutritionalHabits(getActivity(), type);
            getActivity().finish();
        } else
            callback.onOpenView(0, type, 1);
    }

    @OnClick(R.id.buttonBack)
    public void back() {
        // Finishes the host activity whatever the type, though the button is only shown for type
        // 1.
        Objects.requireNonNull(getActivity()).finish();
    }

}
