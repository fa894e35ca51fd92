/*
 * Shows the meal choice screen for the current day: a header with week and day, a list of foods
 * for the current meal, a choice between online ordering and self cooking, and a Next button.
 * onCreateView reads the meal step and day number from the week data. It then shows the
 * done-for-today alert, broadcasts expiry, or builds the food list. clickNext checks the
 * selection, then either opens the order address screen or records the eaten food through
 * DataManager and advances through nextStep. nextStep either rebuilds the list for the next meal
 * or ends the day. mealStep and activeMeal are the state these calls share.
 */
package gr.selrinia.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.Food;
import gr.selrinia.models.WeekStatus;
import gr.selrinia.models.Weeks;
import gr.selrinia.ui.activities.BaseActivity;
import gr.selrinia.ui.adapters.FoodAdapter;
import gr.selrinia.ui.common.MarginDecoration;
import gr.selrinia.utils.WindowOpener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    private View view;

    private Weeks weeks;
    private JSONObject meals;
    private FoodAdapter foodAdapter;
    private DataManager manager;
    /**
     * Index into WeekStatus.mealKeys for the meal being chosen; in the checks here, 5 or more
     * means the day's meals are finished.
     */
    private int mealStep;
    /**
     * Food the user tapped. It is null until a tap and is reset by nextStep, and clickNext refuses
     * to continue while it is null.
     */
    private Food activeMeal;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.textViewMainTitle) TextView textViewMainTitle;
    @BindView(R.id.textViewMainDate) TextView textViewMainDate;
    @BindView(R.id.viewAlert) RelativeLayout viewAlert;
    @BindView(R.id.textViewAlertTitle) TextView textViewAlertTitle;
    @BindView(R.id.imageViewAlert) ImageView imageViewAlert;
    @BindView(R.id.check_online) RadioButton mOnlineCheck;
    @BindView(R.id.check_self) RadioButton mSelfCheck;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    /**
     * weeks and meals are held only in fields, so they must be set here before the view is
     * created.
     */
    public static MainFragment newInstance(Weeks weeks, JSONObject meals) {
	MainFragment mainFragment = new MainFragment();
	mainFragment.weeks = weeks;
	mainFragment.meals = meals;

	return mainFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_main, container, false);
	ButterKnife.bind(this, view);
	this.view = view;
	LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
	recyclerView.setLayoutManager(linearLayoutManager);
	recyclerView.addItemDecoration(new MarginDecoration(getActivity(), (int) getResources().getDimension(R.dimen.divider)));

	// createSpanny returns null without week data, which leaves the date text empty.
	textViewMainDate.setText(createSpanny());

	int dayNumber = 0;

	// Without week data the step falls back to 0 and dayNumber stays 0, so the food list is built.
	if (this.weeks != null && this.weeks.current != null) {
	    this.mealStep = this.weeks.current.getMealStep();
	    dayNumber = this.weeks.current.getDayNumber();
	} else {
	    this.mealStep = 0;
	}

	this.manager = new DataManager(getActivity(), AccountManager.getInstance());
	// A day number above 7 means the current week is over. For example, day 8 with a next week
	// whose status is active shows the done alert; any other next-week state broadcasts expiry.
	if (dayNumber > 7) {
	    if (this.weeks.next != null && TextUtils.equals(this.weeks.next.status, "active")) {
		showAlertTomorrow();
	    } else {
		showAlertSubscriptionExpired();
	    }
	} else if (this.mealStep >= 5) {
	    showAlertTomorrow();
	} else {
	    createData();
	}

	return view;
    }

    private Spanny createSpanny() {
	if (weeks != null && weeks.current != null) {
	    // EEEE gives the full weekday name in the default locale, taken from the device's current
	    // date rather than from the week data.
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
	    Date today = new Date();
	    String dayOfTheWeek = simpleDateFormat.format(today);

	    String textHeader = getString(R.string.week) + " " + weeks.current.weekNumber + " - ";
	    String textBody = getString(R.string.day) + " " + weeks.current.getDayNumber() + ", " + dayOfTheWeek;

	    Spanny spanny = new Spanny();
	    spanny.append(textHeader, new ForegroundColorSpan(getResources().getColor(R.color.text_light_grey)));
	    spanny.append(textBody, new ForegroundColorSpan(getResources().getColor(R.color.text_dark_grey)));

	    return spanny;
	} else {
	    return null;
	}
    }

    /**
     * Builds the food list for the current step from the meals JSON, which is keyed by meal key
     * and holds a foods array of objects with id and name. A final entry with id 0 and the nothing
     * text lets the user pick no food. If week data or meals are missing, the list is shown empty.
     * If the step is past the last key, the title is cleared and the list is empty.
     */
    private void createData() {
        ArrayList<Food> foods = new ArrayList<>();
        if (weeks != null && weeks.current != null && meals != null) {
            if (this.mealStep < WeekStatus.mealKeys.length) {
                // The meal key doubles as the name of the title's string resource.
                textViewMainTitle.setText(getResources().getIdentifier(WeekStatus.mealKeys[this.mealStep], "string", getActivity().getPackageName()));
                JSONArray mealArray = meals.optJSONObject(WeekStatus.mealKeys[this.mealStep]).optJSONArray("foods");
                for (int i = 0, length = mealArray.length(); i < length; i++) {
                    foods.add(new Food(mealArray.optJSONObject(i).optInt("id"), mealArray.optJSONObject(i).optString("name")));
                }

                foods.add(new Food(0, getString(R.string.nothing)));
            } else {
                textViewMainTitle.setText(null);
            }
        }

        loadData(foods);
    }

    private void refresh() {
        foodAdapter.notifyDataSetChanged();
    }

    /**
     * The tap handler unchecks every food in the list, then checks the Food held in the tapped
     * view's tag and redraws, so a new tap replaces the previous choice.
     */
    private void loadData(final ArrayList<Food> data) {
	foodAdapter = new FoodAdapter(data, view -> {
	    for (int i = 0; i < data.size() ; i++) {
		data.get(i).checked = false;
	    }
	    MainFragment.this.activeMeal = (Food) view.getTag();
	    MainFragment.this.activeMeal.checked = true;
	    refresh();
	});
	recyclerView.setAdapter(foodAdapter);
    }

    @OnClick(R.id.btnNext)
    public void clickNext() {
	// next button. make active call and go to next meal...
	if (this.activeMeal == null) {
	    ((BaseActivity) getActivity()).showErrorSnack(this.view, R.string.error_meals_not_selected);
	    return;
	}

	// One of the two radio buttons must be checked; nextStep clears the group, so the choice is
	// made again for each meal.
	if (!mOnlineCheck.isChecked() && !mSelfCheck.isChecked()) {
	    ((BaseActivity) getActivity()).showErrorSnack(this.view, R.string.error_cooking_method_not_selected);
	    return;
	}

	if (this.meals == null) {
	    return;
	}

	// The condition holds for steps up to 4. For example, at step 4 the sum is 4 + 1 = 5, so the
	// last meal is still sent.
	if (this.mealStep + 1 <= 5) {
	    // The online choice hands today's date, the meal key and the chosen food to the address
	    // selection screen; this path does not advance mealStep here.
	    if (mOnlineCheck.isChecked()) {
		WindowOpener.openOrderAddressSelectionActivity(getActivity(), weeks.current.getTodayDate(), WeekStatus.mealKeys[this.mealStep], activeMeal);
	    } else {
		((BaseActivity) getActivity()).showLoading();
		// Self cooking saves the choice on the server, and the loader stays visible until one of
		// the callbacks runs.
		manager.setConsumedFoods(weeks.current.getTodayDate(), WeekStatus.mealKeys[this.mealStep], activeMeal.id, new SimpleConnectionCallback<JSONObject>() {
		    @Override
		    public void onSuccess(JSONObject response) {
			// The fragment may be detached when the response arrives, so the null check skips all
			// UI work in that case, including advancing the step.
			if (getActivity() != null) {
			    ((BaseActivity) getActivity()).closeLoading();
			    nextStep();
			}
		    }

		    @Override
		    public void onFailed(Integer errorCode) {
			if (getActivity() != null) {
			    ((BaseActivity) getActivity()).closeLoading();
			    // -1 signals a missing internet connection
			    if (errorCode.intValue() == -1) {
				((BaseActivity) getActivity()).showErrorSnack(view, R.string.error_internet_connection);
			    } else {
				((BaseActivity) getActivity()).showErrorSnack(view, R.string.error);
			    }
			}
		    }
		});
	    }
	} else {
	    this.mealStep = this.mealStep + 1;
	    showAlertTomorrow();
	}
    }

    /**
     * Clears the chosen food and the radio choice, then moves to the next meal. It either rebuilds
     * the list or, once the step reaches 5, ends the day. For example, step 4 becomes 5 on day 7
     * with no active next week, which broadcasts expiry instead of showing the alert.
     */
    private void nextStep() {
	activeMeal = null;
	this.mealStep = this.mealStep + 1;
	radioGroup.clearCheck();
	if (this.mealStep >= 5) {
	    if (weeks.current.getDayNumber() >= 7) {
		if (weeks.next != null && TextUtils.equals(weeks.next.status, "active")) {
		    showAlertTomorrow();
		} else {
		    showAlertSubscriptionExpired();
		}
	    } else {
		showAlertTomorrow();
	    }
	} else {
	    createData();
	}
    }

    private void showAlertTomorrow() {
	viewAlert.setVisibility(View.VISIBLE);
	imageViewAlert.setImageResource(R.drawable.meals_goal);

	// On day 6 with no call scheduled for the next week, subscription info is shown, with one
	// message when no weeks remain and another otherwise. Any other case shows the well-done
	// message.
	if (weeks.current.getDayNumber() == 6 && (weeks.next == null || !TextUtils.equals(weeks.next.status, "call_scheduled"))) {
	    String message = (this.weeks.remainingWeeks == 0) ?  getString(R.string.alert_info_subscription) : getString(R.string.alert_info_subscription2);
	    textViewAlertTitle.setText(message);
	} else {
	    textViewAlertTitle.setText(R.string.alert_nice_done);
	}
    }

    private void showAlertSubscriptionExpired() {
	// Sends a local EVENT_EXPIRED broadcast; any receiver registered for that action decides what
	// happens next.
	LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("EVENT_EXPIRED"));
    }
}
