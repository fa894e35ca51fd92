/*
 * Shows the registration step where the user picks one of three goals with radio buttons, and
 * turns that choice into a RegistrationGoalForm or a goal number in a DietProfile. onCreateView
 * first preselects a button from the DietProfile given to newInstance. Saved instance state may
 * then overwrite that choice, or else pending registration data when the RegistrationActivity asks
 * for it. onValidate and validate both require a checked button and flag all three buttons when
 * none is checked; the change listener clears those flags on the next pick. Submit and login
 * clicks are passed on to the host activity.
 */
package gr.selrinia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.models.DietProfile;
import gr.selrinia.models.Goal;
import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.tasks.Callback;
import gr.selrinia.ui.activities.RegistrationActivity;
import gr.selrinia.ui.activities.UpdateActivity;
import gr.selrinia.ui.dialogs.ErrorDialog;
import gr.selrinia.ui.widgets.ErrorRadioButton;

public class RegistrationGoalFragment extends RegistrationBaseFragment {

    private static final String TAG = RegistrationGoalFragment.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the RegistrationGoalForm that onCreateView
     * reads back.
     */
    private static final String EXTRA_FORM = "EXTRA_FORM";

    @BindView(R.id.radio_group_goal)
    RadioGroup mGoalRadioGroup;
    @BindView(R.id.radio_weight_loss)
    ErrorRadioButton mWeightLossRadio;
    @BindView(R.id.radio_body_tightening)
    ErrorRadioButton mBodyTighteningRadio;
    @BindView(R.id.radio_weight_maintaining)
    ErrorRadioButton mWeightMaintainingRadio;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.lbl_log_in)
    TextView mLoginLabel;
    @BindView(R.id.lbl_log_in2)
    TextView mLoginLabel2;

    /**
     * Set by newInstance and read for preselection; validate writes the chosen goal back into it,
     * so it must be non-null whenever validate is called.
     */
    public DietProfile dietProfile;

    /**
     * Kept in a field so the listener can reattach this same instance after it detaches itself.
     */
    private OnGoalChangeListener mOnGoalChangeListener;

    /**
     * The error dialog now shown, or null; showErrorDialog and closeErrorDialog keep at most one
     * open.
     */
    private ErrorDialog mErrorDialog;

    /**
     * The profile goes into a plain field; a null profile just skips the preselection in
     * onCreateView.
     */
    public static RegistrationGoalFragment newInstance(DietProfile dietProfile) {
        RegistrationGoalFragment fragment = new RegistrationGoalFragment();
        fragment.dietProfile = dietProfile;
        return fragment;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_goal, container, false);

        // Binding must come before any use of the view fields below, which stay null until then.
        ButterKnife.bind(this, view);

        // A goal of -1 or less means none is stored; 0, 1 and 2 select weight loss, body
        // tightening and maintaining, and any other value leaves all buttons unchecked.
        if (dietProfile != null && dietProfile.goal > -1) {
            switch (dietProfile.goal) {
                case 0:
                    mWeightLossRadio.setChecked(true);
                    break;
                case 1:
                    mBodyTighteningRadio.setChecked(true);
                    break;
                case 2:
                    mWeightMaintainingRadio.setChecked(true);
                    break;
            }
        }

        //noinspection ConstantConditions
        if (savedInstanceState != null) {
            // Saved state wins over pending data; because this runs after the profile
            // preselection, a restored non-null goal replaces that preselection, while a null goal
            // keeps it.
            RegistrationGoalForm form =
                    (RegistrationGoalForm) savedInstanceState.getSerializable(EXTRA_FORM);
            restoreFields(form);
        } else if (getActivity() instanceof RegistrationActivity
                && ((RegistrationActivity)getActivity()).shouldUsePendingData()) {
            // Only a RegistrationActivity that reports shouldUsePendingData gets here; a missing
            // pending record or goal form leaves the earlier selection as it is.
            PendingRegistrationData pendingData =
                    AccountManager.getInstance().getPendingRegistrationData();

            if (pendingData != null) {
                RegistrationGoalForm form = pendingData.getRegistrationGoalForm();
                if (form != null) {
                    restoreFields(form);
                }
            }
        }

        // Attached after all restoring, so the setChecked calls above don't reach it.
        mOnGoalChangeListener = new OnGoalChangeListener();
        mGoalRadioGroup.setOnCheckedChangeListener(mOnGoalChangeListener);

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
        Goal goal;
        // getCheckedRadioButtonId returns -1 when nothing is checked; that falls to default and
        // saves a form with a null goal, which restoreFields then skips.
        switch (mGoalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_weight_loss:
                goal = Goal.WEIGHT_LOSS;
                break;
            case R.id.radio_body_tightening:
                goal = Goal.BODY_TIGHTENING;
                break;
            case R.id.radio_weight_maintaining:
                goal = Goal.WEIGHT_MAINTAINING;
                break;
            default:
                goal = null;
                break;
        }

        outState.putSerializable(EXTRA_FORM,
                new RegistrationGoalForm(goal));

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any validation dialog when the fragment leaves the foreground and drops the
        // reference.
        closeErrorDialog();
    }

    @Override
    public void onValidate(Callback callback) {
        // Clearing first means a goal picked since the last failure no longer shows as an error.
        resetGoalRadioGroupError();
        if (mGoalRadioGroup.getCheckedRadioButtonId() == -1) {
            setGoalRadioGroupError();
            // The callback hears of the failure before the dialog opens, and both happen only when
            // no button is checked.
            callback.onFailure(new Exception("There were validation errors."));
            showErrorDialog(getString(R.string.validation_error));
        } else {
            callback.onSuccess();
        }
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClicked() {
        // Clicks are passed on only when the host is a RegistrationActivity; in any other host
        // they do nothing.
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

    /**
     * Both login labels lead to the same activity method.
     */
    @OnClick(R.id.lbl_log_in2)
    void onLoginLabel2Clicked() {
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity) getActivity()).onLoginLabelClicked();
        }
    }

    /**
     * Uses the same id-to-Goal mapping as onSaveInstanceState and returns a form with a null goal
     * when nothing is checked.
     */
    public RegistrationGoalForm getRegistrationGoalForm() {
        Goal goal;
        switch (mGoalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_weight_loss:
                goal = Goal.WEIGHT_LOSS;
                break;
            case R.id.radio_body_tightening:
                goal = Goal.BODY_TIGHTENING;
                break;
            case R.id.radio_weight_maintaining:
                goal = Goal.WEIGHT_MAINTAINING;
                break;
            default:
                goal = null;
                break;
        }
        return new RegistrationGoalForm(goal);
    }

    /**
     * form must be non-null, since getGoal is called on it directly; a null goal leaves the
     * buttons as they are, and checking one button makes the group uncheck the others.
     */
    private void restoreFields(RegistrationGoalForm form) {
        Goal goal = form.getGoal();
        if (goal != null) {
            switch (goal) {
                case WEIGHT_LOSS:
                    mWeightLossRadio.setChecked(true);
                    break;
                case BODY_TIGHTENING:
                    mBodyTighteningRadio.setChecked(true);
                    break;
                case WEIGHT_MAINTAINING:
                    mWeightMaintainingRadio.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Marks all three buttons, since the error belongs to the group rather than to one choice.
     */
    private void setGoalRadioGroupError() {
        mWeightLossRadio.setError(true);
        mBodyTighteningRadio.setError(true);
        mWeightMaintainingRadio.setError(true);
    }

    private void resetGoalRadioGroupError() {
        mWeightLossRadio.setError(false);
        mBodyTighteningRadio.setError(false);
        mWeightMaintainingRadio.setError(false);
    }

    private void showErrorDialog(String message) {
        // Closing first keeps at most one error dialog open.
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
     * Returns false and marks the buttons when nothing is checked, with no dialog or callback;
     * otherwise it stores the checked Goal's ordinal in dietProfile.goal and returns true.
     */
    public boolean validate() {
        if (mGoalRadioGroup.getCheckedRadioButtonId() == -1) {
            setGoalRadioGroupError();
            return false;
        }
        // The starting 0 is kept only if the checked id matches none of the three cases.
        int goal = 0;
        switch (mGoalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_weight_loss:
                goal = Goal.WEIGHT_LOSS.ordinal();
                break;
            case R.id.radio_body_tightening:
                goal = Goal.BODY_TIGHTENING.ordinal();
                break;
            case R.id.radio_weight_maintaining:
                goal = Goal.WEIGHT_MAINTAINING.ordinal();
        }
        // Writes into the shared profile object, so the caller sees the goal through dietProfile
        // rather than a return value.
        dietProfile.goal = goal;
        return true;
    }


    /**
     * Removes itself before calling check so that call can't re-enter this listener, clears the
     * error marks, then puts the same listener back.
     */
    private class OnGoalChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            group.setOnCheckedChangeListener(null);
            resetGoalRadioGroupError();
            group.check(checkedId);
            group.setOnCheckedChangeListener(mOnGoalChangeListener);
        }
    }
}
