/*
 * Completes either a new registration or a password reset, the mode being read from the
 * EXTRA_VIEW_TYPE extra in onCreate. The submit button runs the Saripaar validator over the
 * annotated PIN and password fields, and FormValidationListener then calls LoginManager.
 * Registration mode activates the PIN for the pending registration held by AccountManager and, on
 * success, logs in with the stored phone and the new password. Reset mode sends the PIN and
 * password to setNewPassword with userId, which a PIN request from the input dialog can replace.
 * Each request shows a loading overlay that its callbacks close, and a keyboard listener hides the
 * button row while the keyboard is open.
 */
package gr.selrinia.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.LoginManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.ui.dialogs.InputDialog;
import gr.selrinia.ui.widgets.ImageEditText;
import gr.selrinia.utils.WindowOpener;
import gr.selrinia.validators.ValidationManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class RegistrationConfirmationActivity extends BaseActivity {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{}
    /**
     * The two modes read from EXTRA_VIEW_TYPE. onCreate tests only for VIEW_REGISTRATION, so any
     * other value, not just 1, takes the reset branch.
     */
    public static final int VIEW_REGISTRATION = 0;
    public static final int VIEW_RESET_PASSWORD = 1;

    public static final String EXTRA_VIEW_TYPE = "EXTRA_VIEW_TYPE";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";


    @BindView(R.id.btn_submit) Button btn_submit;
    @BindView(R.id.container_buttons)
    LinearLayout mButtonsContainer;
    @BindView(R.id.fld_phone) ImageEditText mPhoneField;
    /**
     * The PIN must be non-empty before any request is sent.
     */
    @NotEmpty(messageResId = R.string.validation_error_empty)
    @BindView(R.id.fld_pin) ImageEditText mPinField;
    /**
     * With min = 1, a password of a single character already passes the length rule.
     */
    @Password(min = 1, messageResId = R.string.validation_error_password)
    @BindView(R.id.fld_password) ImageEditText mPasswordField;
    @ConfirmPassword(messageResId = R.string.validation_error_confirm_password)
    @BindView(R.id.fld_confirm_password) ImageEditText mConfirmPasswordField;
    @BindView(R.id.lbl_reset_account) TextView mTextViewReset;
    @BindView(R.id.lbl_reset_account2) TextView mTextViewReset2;

    private int viewType;
    /**
     * Starts as the EXTRA_USER_ID extra, is replaced by the id returned from getPin, and is read
     * only by setNewPassword in reset mode.
     */
    private String userId;
    /**
     * Starts empty, so the phone field shows an empty text when registration mode finds no pending
     * data. In reset mode it is overwritten with the extra, which may be absent.
     */
    private String phone = "";
    private Validator mFormValidator;
    private View rootView;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_registration_confirmation );
        rootView = findViewById(R.id.activity_registration_confirmation);
        ButterKnife.bind(this);

        // A missing extra falls back to registration mode.
        viewType =  getIntent().getIntExtra(EXTRA_VIEW_TYPE, VIEW_REGISTRATION);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        if(viewType == VIEW_REGISTRATION) {
            // The phone shown and later used for the automatic login comes from the pending
            // registration, not from anything typed on this screen.
            PendingRegistrationData data = AccountManager.getInstance().getPendingRegistrationData();
            if(data != null){
                phone = data.getRegistrationData().getMobile();
            }
        }else{
            // Reset mode hides the phone field, relabels submit as save and the first reset label
            // as cancel, and hides the second label, whose click would otherwise also just finish.
            mPhoneField.setVisibility(View.GONE);
            phone = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
            btn_submit.setText(getString(R.string.save));
            mTextViewReset.setText(getString(R.string.cancel));
            mTextViewReset.setTextColor(Color.WHITE);
            mTextViewReset2.setVisibility(View.GONE);
        }

        mPhoneField.setText(phone);

        // The validator reports its result to FormValidationListener, so submit's only job is to
        // call validate().
        mFormValidator = ValidationManager.createValidator(this);
        mFormValidator.setValidationListener ( new FormValidationListener () );
        loginManager = new LoginManager(this, AccountManager.getInstance());

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener());
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Closes the overlay when the screen leaves the foreground. Callbacks that arrive later
        // call closeLoading again on their own.
        closeLoading();
    }


    @OnClick(R.id.btn_submit)
    void onLoginClicked(){
        mFormValidator.validate();
    }

    @OnClick(R.id.lbl_resend_pin)
    void onResendPinClicked(){
        // In reset mode, resending means asking for the phone number again and requesting a new
        // PIN through getPin. In registration mode, the PIN is re-sent for the pending
        // registration's id.
        if(viewType == VIEW_RESET_PASSWORD){
            showInputDialog();
        }else{
            PendingRegistrationData data = AccountManager.getInstance().getPendingRegistrationData();
            // Without a pending registration there is no id to resend for, so the user gets an
            // error and no request is made.
            if(data == null){
                showSnack(rootView, R.string.error_registration_not_found, Color.RED);
                return;
            }
            showLoading();
            LoginManager loginManager = new LoginManager(this, AccountManager.getInstance());
            loginManager.resetPin(data.getRegistrationData().getId(),
                    new SimpleConnectionCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    closeLoading();
                    showSnack(rootView, R.string.alert_pin_resend, Color.BLACK);
                }

                @Override
                public void onFailed(Integer state) {
                    closeLoading();
                    // State codes: -1 is a connection failure. The meaning of 1 and 2 depends on
                    // the request, e.g. 1 is registration not found here but too many attempts in
                    // getPin().
                    if(state == -1){
                        showSnack(rootView, R.string.error_internet_connection, Color.RED);
                    }else if(state == 1){
                        showSnack(rootView, R.string.error_registration_not_found, Color.RED);
                    }else if(state == 2){
                        showSnack(rootView, R.string.error_too_many_attemps, Color.RED);
                    }else{
                        showSnack(rootView, R.string.error_request, Color.RED);  // default error
                    }
                }
            });
        }
    }

    @OnClick(R.id.lbl_reset_account)
    void onResendAccountClicked(){
        // Registration mode sets RegistrationActivity's static accepted flag and reopens
        // registration. Reset mode, where this label reads cancel, simply closes the screen.
        if(viewType == VIEW_REGISTRATION){
            RegistrationActivity.accepted = true;
            WindowOpener.openRegistrationActivity(this, true);
        }else
            finish();
    }

    @OnClick(R.id.lbl_reset_account2)
    void onResendAccountClicked2(){
        // Same behaviour as the first reset label, reached from the second label that only
        // registration mode shows.
        if(viewType == VIEW_REGISTRATION){
            RegistrationActivity.accepted = true;
            WindowOpener.openRegistrationActivity(this, true);
        }else
            finish();
    }

    /**
     * On success the returned string becomes userId, so a later submit in reset mode targets that
     * user. Its state codes differ from resetPin's: 1 here is too many attempts.
     */
    private void getPin(String phone){
        showLoading();
        loginManager.getPin(phone, new SimpleConnectionCallback<String>() {
            @Override
            public void onSuccess(String data) {
                closeLoading();
                userId = data;
            }

            @Override
            public void onFailed(Integer state) {
                closeLoading();
                if(state == -1){
                    showSnack(rootView, R.string.error_internet_connection, Color.RED);
                }else if(state == 1){
                    showSnack(rootView, R.string.error_too_many_attemps, Color.RED);
                }else if(state == 2){
                    showSnack(rootView, R.string.error_user_not_found, Color.RED);
                }else{
                    showSnack(rootView, R.string.error_request, Color.RED);  // default error
                }
            }
        });
    }

    private void showInputDialog(){
        InputDialog dialog = new InputDialog(new InputDialog.InputDialogListener() {
            @Override
            public void onInputDialogSet(String phone) {
                // An empty entry reopens the dialog, so the only ways out are a non-empty phone or
                // cancel, which does nothing.
                if(TextUtils.isEmpty(phone))
                    showInputDialog();
                else
                    getPin(phone);
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.alert_password_forgot_title), getString(R.string.close),
                getString(R.string.ok));
        dialog.show(getFragmentManager(), "InputDialog");
    }

    private class FormValidationListener implements Validator.ValidationListener {

        @Override
        public void onValidationSucceeded() {
            // Errors from an earlier failed pass are cleared before the request goes out.
            resetFieldErrors ();

            String pin = mPinField.getText().toString();
            final String password = mPasswordField.getText().toString();

            // The overlay is shown once here, and every exit path below closes it, including the
            // early return when the pending registration has vanished since onCreate.
            showLoading();
            if(viewType == VIEW_REGISTRATION){
                PendingRegistrationData data = AccountManager.getInstance().getPendingRegistrationData();
                if(data == null){
                    closeLoading();
                    showSnack(rootView, R.string.error_registration_not_found, Color.RED);
                    return;
                }
                int id = data.getRegistrationData().getId();

                // Activation and login are chained: the overlay stays up until login finishes, and
                // only a successful login opens the main screen and finishes this one.
                loginManager.activatePin(id, pin, password, new SimpleConnectionCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Logs in with the phone captured in onCreate and the password just set,
                        // not with any value read back from the server.
                        loginManager.login(phone, password, new SimpleConnectionCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                closeLoading();
                                WindowOpener.openMainActivity(RegistrationConfirmationActivity.this);
                                finish();
                            }

                            @Override
                            public void onFailed(Integer state) {
                                closeLoading();
                                if(state == -1){
                                    showSnack(rootView, R.string.error_internet_connection, Color.RED);
                                }else if(state == 1){
                                    showSnack(rootView, R.string.error_wrong_credentials, Color.RED);
                                }else if(state == 2){
                                    showSnack(rootView, R.string.alert_user_disabled, Color.RED);
                                }else{
                                    showSnack(rootView, R.string.error_request, Color.RED);  // default error
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(Integer state) {
                        closeLoading();
                        if(state == -1){
                            showSnack(rootView, R.string.error_internet_connection, Color.RED);
                        }else if(state == 1){
                            showSnack(rootView, R.string.error_wrong_code, Color.RED);
                        }else if(state == 2){
                            showSnack(rootView, R.string.error_registration_not_found, Color.RED);
                        }else{
                            showSnack(rootView, R.string.error_request, Color.RED);  // default error
                        }
                    }
                });
            }else{
                // Success simply closes the screen. A state code of 2 is not singled out here and
                // gets the default error.
                loginManager.setNewPassword(userId, pin, password, new SimpleConnectionCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        closeLoading();
                        finish();
                    }

                    @Override
                    public void onFailed(Integer state) {
                        closeLoading();
                        if(state == -1){
                            showSnack(rootView, R.string.error_internet_connection, Color.RED);
                        }else if(state == 1){
                            showSnack(rootView, R.string.error_wrong_code, Color.RED);
                        }else{
                            showSnack(rootView, R.string.error_request, Color.RED);  // default error
                        }
                    }
                });
            }
        }

        @Override
        public void onValidationFailed (List<ValidationError> errors ) {
            // Errors are cleared first so that fields now valid lose their old error before
            // ValidationManager marks the failing ones.
            resetFieldErrors();
            ValidationManager.handleErrors ( RegistrationConfirmationActivity.this, errors );
        }
    }

    /**
     * The phone field is left alone because it carries no validation annotation.
     */
    private void resetFieldErrors () {
        mPinField.setError ( null );
        mPasswordField.setError ( null );
        mConfirmPasswordField.setError ( null );
    }

    /**
     * Hides the button row while the soft keyboard is open and brings it back 150 ms after the
     * keyboard closes.
     */
    private class KeyboardVisibilityListener implements KeyboardVisibilityEventListener{
        private final Runnable showButtons = new Runnable() {
            @Override
            public void run() {
                mButtonsContainer.setVisibility(View.VISIBLE);
            }
        };

        @Override
        public void onVisibilityChanged(boolean isOpen) {
            // Drops any pending show first. If the keyboard closes at 0 ms and reopens at 100 ms,
            // the row stays GONE instead of reappearing at 150 ms.
            mButtonsContainer.removeCallbacks(showButtons);
            if (isOpen) {
                mButtonsContainer.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the row's space in the layout while the keyboard finishes
                // closing, and the delayed runnable then makes it visible.
                mButtonsContainer.setVisibility(View.INVISIBLE);
                mButtonsContainer.postDelayed(showButtons, 150);
            }
        }
    }
}
