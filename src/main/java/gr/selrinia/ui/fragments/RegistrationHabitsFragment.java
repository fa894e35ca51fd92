/*
 * Shows the registration step for meal count, wake-up time and water quantity, and turns those
 * choices into a RegistrationHabitsForm or into fields of a DietProfile. onCreateView seeds the
 * widgets from the profile given to newInstance, or sets the wake-up picker to 07:00 today when
 * there is no profile. Saved instance state or pending registration data may then overwrite all
 * three values. onValidate checks every field and reports one result through the callback, while
 * validate stops at the first empty field. On success validate writes meals, water and a wake-up
 * timestamp on today's date into the profile. Submit and login clicks go to the host
 * RegistrationActivity.
 */
package gr.selrinia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.models.DietProfile;
import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.models.forms.RegistrationHabitsForm;
import gr.selrinia.tasks.Callback;
import gr.selrinia.ui.activities.RegistrationActivity;
import gr.selrinia.ui.activities.UpdateActivity;
import gr.selrinia.ui.dialogs.ErrorDialog;
import gr.selrinia.ui.widgets.LabeledTimePicker;
import gr.selrinia.ui.widgets.MealsQuantitySpinner;
import gr.selrinia.ui.widgets.WaterQuantityPicker;

import java.util.Calendar;
import java.util.Date;

public class RegistrationHabitsFragment extends RegistrationBaseFragment {

    private static final String TAG = RegistrationHabitsFragment.class.getSimpleName();

    private static final String EXTRA_FORM = "EXTRA_FORM";

    @BindView(R.id.spinner_meals_quantity)
    MealsQuantitySpinner mMealsQuantitySpinner;
    @BindView(R.id.picker_wake_up_time)
    LabeledTimePicker mWakeUpTimePicker;
    @BindView(R.id.picker_water_quantity)
    WaterQuantityPicker mWaterQuantityPicker;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.lbl_log_in)
    TextView mLoginLabel;
    @BindView(R.id.lbl_log_in2)
    TextView mLoginLabel2;

    /**
     * The dialog opened by showErrorDialog, or null; onPause closes it.
     */
    private ErrorDialog mErrorDialog;

    /**
     * Given through newInstance; validate writes meals, water and wakeUp back into it.
     */
    public DietProfile dietProfile;

    public static RegistrationHabitsFragment newInstance(DietProfile dietProfile) {
        RegistrationHabitsFragment fragment = new RegistrationHabitsFragment();
        fragment.dietProfile = dietProfile;
        return fragment;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_habits, container, false);

        ButterKnife.bind(this, view);

        if (dietProfile != null) {
            // Zero counts as unset for meals and water, and a wakeUp of 0 millis as no stored
            // time, so those widgets keep their defaults.
            if (dietProfile.meals > 0) {
                mMealsQuantitySpinner.setSelectedQuantity(dietProfile.meals);
            }
            if (dietProfile.water > 0) {
                mWaterQuantityPicker.setSelectedQuantity(dietProfile.water);
            }
            if (dietProfile.wakeUp != 0) {
                // Only the time of day is kept: the stored millis are moved onto today's local
                // date, so a value at 07:30 on an earlier day becomes today at 07:30.
                Calendar nowDate = Calendar.getInstance();
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(dietProfile.wakeUp);
                date.set(Calendar.YEAR, nowDate.get(Calendar.YEAR));
                date.set(Calendar.MONTH, nowDate.get(Calendar.MONTH));
                date.set(Calendar.DAY_OF_MONTH, nowDate.get(Calendar.DAY_OF_MONTH));
                mWakeUpTimePicker.setDate(date);
            }
        } else {
            // With no profile the picker starts at 07:00:00 today; only hour, minute and second
            // are set.
            Calendar date = Calendar.getInstance();
            date.set(Calendar.HOUR_OF_DAY, 7);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            mWakeUpTimePicker.setDate(date);
        }

        //noinspection ConstantConditions
        if (savedInstanceState != null) {
            // Saved state is preferred over pending data; restoreFields passes on all three stored
            // values without checks, so they replace what was set from the profile above.
            RegistrationHabitsForm form =
                    (RegistrationHabitsForm) savedInstanceState.getSerializable(EXTRA_FORM);
            restoreFields(form);
        } else if (getActivity() instanceof RegistrationActivity
                && ((RegistrationActivity)getActivity()).shouldUsePendingData()) {
            // Only a RegistrationActivity that reports shouldUsePendingData reads the pending
            // record; a missing record or form leaves the widgets as seeded.
            PendingRegistrationData pendingData =
                    AccountManager.getInstance().getPendingRegistrationData();

            if (pendingData != null) {
                RegistrationHabitsForm form = pendingData.getRegistrationHabitsForm();
                if (form != null) {
                    restoreFields(form);
                }
            }
        }

        // Inside UpdateActivity the login labels and submit button are removed from the layout, so
        // their click handlers can't fire there.
        if (getActivity() instanceof UpdateActivity) {
            mLoginLabel.setVisibility(View.GONE);
            mLoginLabel2.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The form captures whatever the widgets return, including null for an empty field.
        outState.putSerializable(EXTRA_FORM,
                                 new RegistrationHabitsForm(mMealsQuantitySpinner.getSelectedQuantity(),
                                                        mWakeUpTimePicker.getDate(),
                                                        mWaterQuantityPicker.getSelectedQuantity()));

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any open error dialog when the fragment pauses and drops the reference.
        closeErrorDialog();
    }

    @Override
    public void onValidate(Callback callback) {
        // Every field is checked before reporting, so all empty fields are marked at once and the
        // callback hears one failure.
        boolean errors = false;

        // Clears marks left from an earlier run, so only fields that are empty now show as errors.
        resetFieldErrors();

        if (mMealsQuantitySpinner.getSelectedQuantity() == null) {
            mMealsQuantitySpinner.setError(getString(R.string.validation_error_empty));
            errors = true;
        }
        if (mWakeUpTimePicker.getDate() == null) {
            mWakeUpTimePicker.setError(getString(R.string.validation_error_empty));
            errors = true;
        }

        if (mWaterQuantityPicker.getSelectedQuantity() == null) {
            // The water picker takes a boolean error flag, while the other two take a message
            // string, where null clears it.
            mWaterQuantityPicker.setError(true);
            errors = true;
        }

        if (errors) {
            callback.onFailure(new Exception("There were validation errors."));
        } else {
            callback.onSuccess();
        }
    }

    @OnClick(R.id.btn_submit)
    void onNextClicked() {
        // Clicks are passed on only when the host is a RegistrationActivity.
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity) getActivity()).onNextClicked();
        }
    }

    @OnClick(R.id.lbl_log_in)
    void onLoginLabelClicked() {
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity) getActivity()).onLoginLabelClicked();
        }
    }

    @OnClick(R.id.lbl_log_in2)
    void onLoginLabel2Clicked() {
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity) getActivity()).onLoginLabelClicked();
        }
    }

    /**
     * Holds the same values that onSaveInstanceState writes, so the host can collect this step's
     * data.
     */
    public RegistrationHabitsForm getRegistrationHabitsForm() {
        return new RegistrationHabitsForm(mMealsQuantitySpinner.getSelectedQuantity(),
                                          mWakeUpTimePicker.getDate(),
                                          mWaterQuantityPicker.getSelectedQuantity());
    }

    /**
     * form must be non-null; each value is applied as stored, without the zero checks used for the
     * profile.
     */
    private void restoreFields(RegistrationHabitsForm form) {
        mMealsQuantitySpinner.setSelectedQuantity(form.getMealsQuantity());

        mWakeUpTimePicker.setDate(form.getWakeUpTime());

        mWaterQuantityPicker.setSelectedQuantity(form.getWaterQuantity());
    }

    private void resetFieldErrors() {
        mMealsQuantitySpinner.setError(null);

        mWakeUpTimePicker.setError(null);

        mWaterQuantityPicker.setError(false);
    }

    private void showErrorDialog(String message) {
        closeErrorDialog();
        mErrorDialog = new ErrorDialog(getActivity(), message);
        mErrorDialog.show();
    }

    private void closeErrorDialog() {
        if (mErrorDialog != null) {
            mErrorDialog.close();
            mErrorDialog = null;
        }
    }

    /**
     * Returns false at the first empty field and marks only that one; later fields are not checked
     * on that call.
     */
    public boolean validate() {
        if (mMealsQuantitySpinner.getSelectedQuantity() == null) {
            mMealsQuantitySpinner.setError(getString(R.string.validation_error_empty));
            return false;
        }
        if (mWakeUpTimePicker.getDate() == null) {
            mWakeUpTimePicker.setError(getString(R.string.validation_error_empty));
            return false;
        }
        if (mWaterQuantityPicker.getSelectedQuantity() == null) {
            mWaterQuantityPicker.setError(true);
            return false;
        }
        // All three error marks are cleared once every field has a value.
        mMealsQuantitySpinner.setError(null);
        mWaterQuantityPicker.setError(false);
        mWakeUpTimePicker.setError(null);
        // dietProfile must be non-null from here on.
        dietProfile.meals = mMealsQuantitySpinner.getSelectedQuantity();

        dietProfile.water = mWaterQuantityPicker.getSelectedQuantity();

        // As in onCreateView, the wake-up time is moved onto today's date before its millis are
        // stored, so a picked 06:45 becomes today at 06:45; the date is changed on the Calendar
        // the picker returns.
        Calendar nowDate = Calendar.getInstance();
        Calendar date = mWakeUpTimePicker.getDate();
        date.set(Calendar.YEAR, nowDate.get(Calendar.YEAR));
        date.set(Calendar.MONTH, nowDate.get(Calendar.MONTH));
        date.set(Calendar.DAY_OF_MONTH, nowDate.get(Calendar.DAY_OF_MONTH));
        Date dateObj = date.getTime();
        dietProfile.wakeUp = dateObj.getTime();

        return true;
    }
}
