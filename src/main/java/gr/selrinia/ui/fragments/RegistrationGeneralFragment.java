/*
 * Registration step that collects personal details and measurements and hands them to the host
 * activity as a RegistrationGeneralForm. On creation the fields are filled from saved instance
 * state or, when there is none, from pending registration data if RegistrationActivity asks for
 * it. validate runs the annotation rules first; only if they pass are the email and mobile checked
 * by the server through LoginManager, with a loading dialog up meanwhile, and the outcome goes to
 * the caller's Callback. A keyboard listener hides the button row while the soft keyboard is open.
 */
package gr.selrinia.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.DecimalMax;
import com.mobsandgeeks.saripaar.annotation.DecimalMin;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Select;

import gr.selrinia.R;
import gr.selrinia.common.Utils;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.LoginManager;
import gr.selrinia.manager.SimpleConnection2Callback;
import gr.selrinia.models.Error;
import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.tasks.Callback;
import gr.selrinia.ui.activities.RegistrationActivity;
import gr.selrinia.ui.dialogs.LoadingDialog;
import gr.selrinia.ui.widgets.GenderSpinner;
import gr.selrinia.ui.widgets.LabeledDatePicker;
import gr.selrinia.ui.widgets.LabeledEditText;
import gr.selrinia.utils.StringUtils;
import gr.selrinia.validators.ValidationManager;

import java.util.Calendar;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class RegistrationGeneralFragment extends RegistrationBaseFragment {

    private static final String TAG = RegistrationGeneralFragment.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the form snapshot and onCreateView reads
     * it back.
     */
    private static final String EXTRA_FORM  = "EXTRA_FORM";

    @BindView(R.id.fld_full_name)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    LabeledEditText mFullNameField;

    @BindView(R.id.fld_email)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    LabeledEditText mEmailField;

    @BindView(R.id.fld_mobile)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    LabeledEditText mMobileField;

    /**
     * Weight is checked against the range 30 to 300: 72.5 passes, 25 fails with the weight-limit
     * message.
     */
    @BindView(R.id.fld_weight)
    @DecimalMin(messageResId = R.string.validation_error_weight_limit, value = 30.0)
    @DecimalMax(messageResId = R.string.validation_error_weight_limit, value = 300.0)
    LabeledEditText mWeightField;

    /**
     * Height is checked against 0.5 to 2.5, so an entry of 1.75 passes while 175 fails with the
     * height-limit message.
     */
    @BindView(R.id.fld_height)
    @DecimalMin(messageResId = R.string.validation_error_height_limit, value = 0.5)
    @DecimalMax(messageResId = R.string.validation_error_height_limit, value = 2.5)
    LabeledEditText mHeightField;

    @BindView(R.id.picker_date_of_birth)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    LabeledDatePicker mDateOfBirthPicker;

    @BindView(R.id.spinner_gender)
    @Select(messageResId = R.string.validation_error_empty)
    GenderSpinner mGenderSpinner;

    @BindView(R.id.lbl_log_in)
    TextView mLoginLabel;

    @BindView(R.id.container_buttons)
    LinearLayout mButtonsContainer;

    /**
     * Kept so the snackbars in the server-check failure path have a view to attach to.
     */
    private View rootView;
    /**
     * Built in onCreateView from this fragment's annotated fields; onValidate attaches a fresh
     * listener before each run.
     */
    private Validator mFormValidator;

    /**
     * At most one loading dialog is referenced: showLoading closes any previous one and
     * closeLoading clears the field.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Handle for the keyboard listener registered on the activity; onDestroyView uses it to
     * unregister.
     */
    private Unregistrar mKeyboardUnregistrar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rootView = inflater.inflate(R.layout.fragment_registration_general, container, false);
        // Binding must come before restoreFields or any field access, since the view fields are
        // null until then.
        ButterKnife.bind(this, rootView);

        // Saved state takes priority over pending data, so a recreated screen keeps what the user
        // typed.
        if (savedInstanceState != null){
            RegistrationGeneralForm form = (RegistrationGeneralForm) savedInstanceState.getSerializable(EXTRA_FORM);
            restoreFields(form);
        }
        else{
            // Pending data is used only on a first creation inside RegistrationActivity when it
            // reports it should be; a missing record or form leaves the fields empty.
            if (getActivity() instanceof RegistrationActivity && ((RegistrationActivity)getActivity()).shouldUsePendingData()){
                PendingRegistrationData pendingRegistrationData = AccountManager.getInstance().getPendingRegistrationData();
                if (pendingRegistrationData != null) {
                    RegistrationGeneralForm form = pendingRegistrationData.getRegistrationGeneralForm();
                    if (form != null)
                        restoreFields(form);
                }
            }

        }

        // Created after the fields are bound and filled.
        mFormValidator = ValidationManager.createValidator(this);
        mKeyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(
                getActivity(),
                new KeyboardVisibilityListener());

        // Caps the birth date at the current moment, then passes 1 January 2000 to setDateView,
        // separately from any date restored through setDate above.
        mDateOfBirthPicker.setMaxDate(Calendar.getInstance());
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2000);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        mDateOfBirthPicker.setDateView(cal);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; without it the activity would keep calling
        // a listener whose views are gone.
        mKeyboardUnregistrar.unregister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same snapshot as getRegistrationGeneralForm; toFloat gets null as its fallback, and
        // restoreFields turns a null weight or height back into setText(null).
        outState.putSerializable(EXTRA_FORM, new RegistrationGeneralForm(
                mFullNameField.getText().toString(),
                mEmailField.getText().toString(),
                mMobileField.getText().toString(),
                StringUtils.toFloat(mWeightField.getText().toString(), null),
                StringUtils.toFloat(mHeightField.getText().toString(), null),
                mDateOfBirthPicker.getDate(),
                mGenderSpinner.getSelectedGender()));

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Submit does not validate here; it only forwards to RegistrationActivity and does nothing
     * under any other host, such as UpdateActivity.
     */
    @OnClick(R.id.btn_submit)
    void onNextClicked(){
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity)getActivity()).onNextClicked();
        }
    }

    @OnClick(R.id.lbl_log_in)
    void onLoginLabelClicked(){
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity)getActivity()).onLoginLabelClicked();
        }
    }

    /**
     * A second login label routes to the same activity handler as lbl_log_in.
     */
    @OnClick(R.id.lbl_log_in2)
    void onLoginLabel2Clicked(){
        if (getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity)getActivity()).onLoginLabelClicked();
        }
    }

    /**
     * A new listener is set on every call so the result reaches this call's callback;
     * validate(true) asks Saripaar to run the rules asynchronously.
     */
    @Override
    public void onValidate(Callback callback) {
        mFormValidator.setValidationListener(new FormValidationListener(callback));
        mFormValidator.validate(true);
    }

    /**
     * Builds a new form from whatever the fields hold now; it runs no validation, so values may be
     * empty or out of range.
     */
    public RegistrationGeneralForm getRegistrationGeneralForm(){
        return new RegistrationGeneralForm(
                mFullNameField.getText().toString(),
                mEmailField.getText().toString(),
                mMobileField.getText().toString(),
                StringUtils.toFloat(mWeightField.getText().toString(), null),
                StringUtils.toFloat(mHeightField.getText().toString(), null),
                mDateOfBirthPicker.getDate(),
                mGenderSpinner.getSelectedGender());
    }

    /**
     * Copies a form into the widgets; the null checks give setText null rather than the text
     * "null" that String.valueOf(null) would produce for a missing weight or height.
     */
    private void restoreFields(RegistrationGeneralForm form){

        mFullNameField.setText(form.getFullName());
        mEmailField.setText(form.getEmail());
        mMobileField.setText(form.getMobile());
        mWeightField.setText(form.getWeight() != null ? String.valueOf(form.getWeight()) : null);
        mHeightField.setText(form.getHeight() != null ? String.valueOf(form.getHeight()) : null);
        mDateOfBirthPicker.setDate(form.getDateOfBirth());
        mGenderSpinner.setSelectedGender(form.getGender());

    }

    /**
     * Clears each field's error so messages from an earlier run do not linger; both validation
     * outcomes call it before new errors are shown.
     */
    private void resetFieldErrors(){

        mFullNameField.setError(null);
        mEmailField.setError(null);
        mMobileField.setError(null);
        mWeightField.setError(null);
        mHeightField.setError(null);
        mDateOfBirthPicker.setError(null);
        mGenderSpinner.setError(null);

    }

    /**
     * Turns Saripaar's result into a call on the caller's Callback: a rule failure reports
     * straight away, while a pass continues to the server check of email and mobile, and each path
     * ends in one onSuccess or onFailure.
     */
    private class FormValidationListener implements Validator.ValidationListener{

        private Callback mCallback;

        public FormValidationListener(Callback callback){
            this.mCallback = callback;
        }

        @Override
        public void onValidationSucceeded() {

            resetFieldErrors();

            // validate email and mobile
            String email = mEmailField.getText().toString();
            String mobile = mMobileField.getText().toString();

            // The dialog stays open until one of the server callbacks closes it.
            showLoading();

            LoginManager loginManager =
                    new LoginManager(getActivity(), AccountManager.getInstance());
            // Server check of the entered email and mobile; its answer decides whether this step
            // succeeds.
            loginManager.checkEmailAndPhone(email, mobile, new SimpleConnection2Callback<String>() {
                @Override
                public void onSuccess(String res) {

                    closeLoading();

                    mCallback.onSuccess();
                }

                @Override
                public void onFailed(Error error) {

                    closeLoading();

                    // Stops any asynchronous validation still running on the validator before the
                    // errors are shown.
                    mFormValidator.cancelAsync();

                    // 902 marks both email and mobile, 901 only email, 900 only mobile, and 903
                    // gives email the invalid-email message.
                    if (error.code == 902) {
                        mEmailField.setError(getResources().getString(R.string.validation_error_email));
                        mMobileField.setError(getResources().getString(R.string.validation_error_mobile));
                    }else if(error.code == 901) {
                        mEmailField.setError(getResources().getString(R.string.validation_error_email));
                    } else if(error.code == 900) {
                        mMobileField.setError(getResources().getString(R.string.validation_error_mobile));
                    } else if(error.code == 903) {
                        mEmailField.setError(getResources().getString(R.string.validation_error_invalid_email));
                    } else {
                        // -1 shows the connection message; any other code shows the server
                        // message, or a generic error when that message is empty.
                        if (error.code == -1) {
                            Utils.showSnackBar(rootView, getString(R.string.error_internet_connection), Color.RED);
                        } else {
                            if (TextUtils.isEmpty(error.message)) {
                                Utils.showSnackBar(rootView, getString(R.string.error), Color.RED);
                            } else {
                                Utils.showSnackBar(rootView, error.message, Color.RED);
                            }
                        }
                    }

                    // Every failure branch ends here with an empty message, since the detail is
                    // already on screen.
                    mCallback.onFailure(new Exception(""));
                }
            });
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {

            resetFieldErrors();
            // Rule failures are shown through ValidationManager and never reach the server check.
            ValidationManager.handleErrors(getActivity(), errors);
            mCallback.onFailure(new Exception("There were validation errors."));

        }
    }


    /**
     * Closing first keeps a repeated call from dropping the reference to a dialog that is still
     * open.
     */
    private void showLoading(){
        closeLoading();

        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show();
    }

    private void closeLoading(){

        if (mLoadingDialog != null){
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    /**
     * Hides the button row while the keyboard is open. On close the row is first made INVISIBLE,
     * which keeps its space, and is shown 150 ms later; removing the pending runnable first lets a
     * quick reopen cancel that delayed show.
     */
    private class KeyboardVisibilityListener implements KeyboardVisibilityEventListener{
        /**
         * A single runnable instance, so removeCallbacks can find and cancel the one posted
         * earlier.
         */
        private final Runnable mShowButtons = () -> mButtonsContainer.setVisibility(View.VISIBLE);

        @Override
        public void onVisibilityChanged(boolean isOpen) {

            mButtonsContainer.removeCallbacks(mShowButtons);

            if (isOpen) {
                mButtonsContainer.setVisibility(View.GONE);
            }else{
                mButtonsContainer.setVisibility(View.INVISIBLE);
                mButtonsContainer.postDelayed(mShowButtons, 150);
            }
        }
    }
}
