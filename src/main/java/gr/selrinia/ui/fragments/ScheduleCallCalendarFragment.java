/*
 * Lets the user pick a day and a time for a call, checked against the availability the server
 * returns, and then books that moment. onCreateView reads type and reschedule from the arguments,
 * sets which buttons show, and starts getCallAvailability, whose result setData stores in data and
 * uses to bound the day picker. clickTime lists the picked day's hours in a dialog and writes the
 * choice into the time picker. clickNext runs the validator, whose success path merges day and
 * time and sends them with setCall. Each server reply is handled only while the fragment still has
 * an activity, and each request's loading view is closed by its reply.
 */
package gr.selrinia.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.CallDate;
import gr.selrinia.ui.activities.BaseActivity;
import gr.selrinia.ui.activities.FragmentActivity;
import gr.selrinia.ui.dialogs.ChoiceDialog;
import gr.selrinia.ui.widgets.LabeledDatePicker;
import gr.selrinia.ui.widgets.LabeledTimePicker;
import gr.selrinia.utils.WindowOpener;
import gr.selrinia.validators.ValidationManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ScheduleCallCalendarFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * With 1 the close button shows and a successful booking finishes the activity; with 0 the
     * back path moves on through callback after marking the status paid.
     */
    private int type;
    /**
     * True when booking again: the back button stays hidden and the reschedule title is shown.
     */
    private boolean reschedule = false;

    private View rootView;

    @BindView(R.id.buttonClose)
    ImageButton buttonClose;

    @BindView(R.id.buttonBack)
    ImageButton buttonBack;

    @BindView(R.id.pickerDay)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    LabeledDatePicker pickerDay;
    @BindView(R.id.pickerTime)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    LabeledTimePicker pickerTime;
    @BindView(R.id.textViewScheduleTitle)
    TextView textViewScheduleTitle;

    /**
     * Availability keyed by a time in seconds since the epoch; null until getCallAvailability
     * succeeds.
     */
    private SparseArray<CallDate> data;
    /**
     * Asked to open the next view after a booking when type is not 1, and after marking paid when
     * type is 0.
     */
    private FragmentActivity.OpenViewCallback callback;

    private Validator mFormValidator;

    public static ScheduleCallCalendarFragment newInstance(int type, boolean reschedule, FragmentActivity.OpenViewCallback callback) {
        ScheduleCallCalendarFragment fragment = new ScheduleCallCalendarFragment();
        // Kept in the arguments, so a fragment the system restores has the same type and title.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("reschedule", reschedule);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Puts no reschedule entry in the arguments, so getBoolean in onCreateView reads false.
     */
    public static ScheduleCallCalendarFragment newInstance(int type, FragmentActivity.OpenViewCallback callback) {
        ScheduleCallCalendarFragment fragment = new ScheduleCallCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schedule_call_calendar, container, false);

        ButterKnife.bind(this, rootView);
        type = getArguments().getInt("type");
        reschedule = getArguments().getBoolean("reschedule");

        // Today is the earliest day until setData replaces it with the first available day.
        pickerDay.setMinDate(Calendar.getInstance());
        // The validator checks the @NotEmpty pickers and reports to onValidationSucceeded or
        // onValidationFailed.
        mFormValidator = ValidationManager.createValidator(this);
        mFormValidator.setValidationListener(this);

        // Both branches show the back button unless rescheduling; type only decides whether the
        // close button shows.
        if (type == 1)
        {
            if (!reschedule) {
                buttonBack.setVisibility(View.VISIBLE);
            }
            buttonClose.setVisibility(View.VISIBLE);
        }
        else
        {
            if (!reschedule)
                buttonBack.setVisibility(View.VISIBLE);
        }
        if (reschedule) {
            textViewScheduleTitle.setText(getString(R.string.reschedule_call_desc));
        }

        getCallAvailability();

        return rootView;
    }

    @OnClick(R.id.btnNext)
    public void clickNext() {
        // Old errors are cleared first so only the failures of this run stay shown.
        resetFieldErrors();
        mFormValidator.validate();
    }

    @OnClick(R.id.frameTime)
    public void clickTime() {
        if (pickerDay.getDate() == null) {
            showToast(getString(R.string.alert_select_date_first));
            return;
        }

        // If no entry falls on the picked day, date stays null and the tap does nothing.
        CallDate date = null;

        Calendar date_picked = pickerDay.getDate();

        // Keys are seconds since the epoch. They are widened to long before scaling because, e.g.,
        // 1,700,000,000 * 1000 does not fit in an int. Before availability has arrived, or after
        // it failed, there are no entries.
        for (int i=0;data != null && i<data.size();i++) {
            if (Utils.isSameDay(((long)data.keyAt(i)) * 1000, date_picked.getTimeInMillis())) {
                date = data.valueAt(i);
                break;
            }
        }

        if (date != null) {
            // Hour names are listed in the SparseArray's index order, so a selected position maps
            // back to the same hour through valueAt.
            String [] listItems = new String[date.hours.size()];
            for (int i=0;i<date.hours.size();i++)
                listItems[i] = date.hours.valueAt(i).name;

            final CallDate finalDate = date;

            ChoiceDialog dialog = new ChoiceDialog(listItems, new ChoiceDialog.DialogListener() {
                @Override
                public void onSelectedItem(int position) {
                    Calendar calendar = Calendar.getInstance();
                    // Hour timestamps are seconds; 1000L makes the multiplication long before the
                    // value becomes milliseconds.
                    calendar.setTimeInMillis(finalDate.hours.valueAt(position).timestamp * 1000L);

                    pickerTime.setDate(calendar);
                }

                @Override
                public void onNeutralClick() {

                }
            });
            dialog.show(getActivity().getFragmentManager(), "Dialog");
        }
    }

    private void resetFieldErrors() {
        pickerDay.setError(null);
        pickerTime.setError(null);
    }

    @Override
    public void onValidationSucceeded() {
        resetFieldErrors();

        // Starts from the picked day, so its date and its seconds carry over into the booked time.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(pickerDay.getDate().getTimeInMillis()));

        Calendar time = Calendar.getInstance();
        time.setTime(new Date(pickerTime.getDate().getTimeInMillis()));

        // Only hour and minute come from the time picker: a picked time of 14:30 turns the picked
        // day into that same day at 14:30, whatever day the time picker's own calendar holds.
        calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

        ((BaseActivity)getActivity()).showLoading();

        DataManager manager = new DataManager(getActivity(), AccountManager.getInstance());
        manager.setCall(calendar.getTimeInMillis(), new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).closeLoading();
                    // Type 1 writes the same close flag as close(), opens the scheduled-call
                    // window with the booked time and finishes; other types hand the time, type
                    // and 3 to callback.
                    if (type == 1)
                    {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("close", true).apply();
                        WindowOpener.openScheduledCall(getActivity(), calendar.getTimeInMillis(), type);
                        getActivity().finish();
                    }
                    else
                    {
                        callback.onOpenView(calendar.getTimeInMillis(), type, 3);
                    }
                }
            }

            @Override
            public void onFailed(Integer errorCode) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).closeLoading();
                    // Code -1 shows the connection message and 1 the invalid-date message; any
                    // other code gets the generic error.
                    if (errorCode == -1) {
                        Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                    } else if (errorCode == 1) {
                        Utils.showSnackBar(rootView, getString(R.string.error_invalid_call_date), Color.RED);
                    } else {
                        Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
                    }
                }

            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        ValidationManager.handleErrors(getActivity(), errors);
    }

    @OnClick(R.id.buttonBack)
    public void back() {
        // Back does not leave at once: it first calls setStatusPaid, and the move happens in that
        // request's reply.
        changeStatus();
    }

    @OnClick(R.id.buttonClose)
    public void close() {
        // Sets the same close flag as a successful type 1 booking before finishing.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("close", true).apply();
        getActivity().finish();
    }

    private void getCallAvailability() {
        ((BaseActivity)getActivity()).showLoading();

        DataManager manager = new DataManager(getActivity(), AccountManager.getInstance());
        manager.getCallAvailability(new SimpleConnectionCallback<SparseArray<CallDate>>() {
            @Override
            public void onSuccess(SparseArray<CallDate> data) {
                if (getActivity() != null) {
                    setData(data);
                    ((BaseActivity)getActivity()).closeLoading();
                }
            }

            @Override
            public void onFailed(Integer errorCode) {
                if (getActivity() != null) {
                    // On failure data is left unset, so clickTime finds no day; the time picker is
                    // disabled too, while the day picker stays usable.
                    if (errorCode == -1) {
                        Utils.showSnackBar(rootView, getString(R.string.error_internet_connection));
                    } else {
                        Utils.showSnackBar(rootView, getString(R.string.error));
                    }
                    pickerTime.setEnabled(false);
                    ((BaseActivity)getActivity()).closeLoading();
                }
            }
        });
    }

    /**
     * Stores the availability and limits the day picker to its range.
     */
    private void setData(SparseArray<CallDate> data) {
        this.data = data;

        if (data.size() > 0) {
            Calendar minDate = Calendar.getInstance();
            // SparseArray keeps keys ascending, so index 0 is the earliest available time and the
            // last index the latest; keys widen to long before scaling by 1000.
            minDate.setTime(new Date(((long)data.keyAt(0)) * 1000));
            pickerDay.setMinDate(minDate);

            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(new Date(((long)data.keyAt(data.size()-1))* 1000));
            pickerDay.setMaxDate(maxDate);
        } else {
            // With no availability nothing can be booked, so both pickers are disabled.
            pickerDay.setEnabled(false);
            pickerTime.setEnabled(false);
        }
    }

    private void changeStatus() {
        ((BaseActivity)getActivity()).showLoading();

        DataManager manager = new DataManager(getActivity(), AccountManager.getInstance());
        manager.setStatusPaid(new SimpleConnectionCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).closeLoading();
                    // Type 0 moves on through callback with 0, 0 and 1; any other type finishes
                    // the activity.
                    if (type == 0)
                        callback.onOpenView(0, 0, 1);
                    else
                        getActivity().finish();
                }
            }

            @Override
            public void onFailed(Integer errorCode) {
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).closeLoading();
                    if (errorCode == -1) {
                        Utils.showSnackBar(rootView, getString(R.string.error_internet_connection));
                    } else {
                        Utils.showSnackBar(rootView, getString(R.string.error));
                    }
                }

            }
        });
    }
}
