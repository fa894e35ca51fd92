/*
 * Login screen that checks the username and password fields with a Saripaar validator and sends
 * them through LoginManager only if both are filled. A successful login opens the main activity
 * and finishes this one. Failures map error codes to red snackbars. The forgot-password label asks
 * for a phone number in a dialog and requests a PIN, which opens the password reminder screen.
 * Both registration labels open registration. A keyboard listener hides the bottom button row
 * while the soft keyboard is up.
 */
package gr.selrinia.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.LoginManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.ui.dialogs.InputDialog;
import gr.selrinia.ui.widgets.ImageEditText;
import gr.selrinia.utils.WindowOpener;
import gr.selrinia.validators.ValidationManager;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class LoginActivity extends BaseActivity {

    /**
     * Used only by the forgot-password PIN request; each login attempt builds its own
     * LoginManager.
     */
    private LoginManager loginManager;
    private Validator mFormValidator;

    @BindView(R.id.activity_login)
    View rootView;
    @BindView(R.id.container_buttons)
    LinearLayout mButtonsContainer;
    /**
     * The username and password fields must both be non-empty before a login request is sent; the
     * error text comes from validation_error_empty.
     */
    @BindView(R.id.fld_username)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    ImageEditText mUsernameField;

    @BindView(R.id.fld_password)
    @NotEmpty(messageResId = R.string.validation_error_empty)
    ImageEditText mPasswordField;

    @BindView(R.id.lbl_registration)
    TextView mRegistrationLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The fields must be bound before the validator, keyboard listener and click handlers
        // below touch them.
        ButterKnife.bind(this);

        setSupportActionBar(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Leaves the toolbar with no title text, while the home-as-up arrow set above still shows.
        setTitle("");

        mFormValidator = ValidationManager.createValidator(this);
        mFormValidator.setValidationListener(new FormValidationListener());

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener());
        loginManager = new LoginManager(this, AccountManager.getInstance());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides a loading indicator left over from a pending login or PIN request when the screen
        // stops being in front.
        closeLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            finish();

        // Returns true for every item, so no menu item reaches the superclass handling.
        return true;
    }

    @OnClick(R.id.btn_submit)
    void onLoginClicked() {
        // Only starts validation; the login request itself is sent from
        // FormValidationListener.onValidationSucceeded.
        mFormValidator.validate();
    }

    @OnClick(R.id.lbl_forgot_password)
    void onForgotPasswordClicked() {
        showInputDialog();
    }

    @OnClick(R.id.lbl_registration)
    void onRegistrationClicked() {
        WindowOpener.openRegistrationActivity(this, false);
    }

    @OnClick(R.id.lbl_registration2)
    void onRegistration2Clicked() {
        WindowOpener.openRegistrationActivity(this, false);
    }

    /**
     * The phone number is captured by the callback, so on success it goes with the server message
     * to the password reminder screen.
     */
    private void getPin(String phone) {
        showLoading();
        loginManager.getPin(phone, new SimpleConnectionCallback<String>() {
            @Override
            public void onSuccess(String resultMsg) {
                closeLoading();
                WindowOpener.openPasswordReminderActivity(LoginActivity.this, phone, resultMsg);
            }

            @Override
            public void onFailed(Integer errorCode) {
                closeLoading();
                // Code -1 maps to the connection error, 1 to too many attempts and 2 to user not
                // found; any other code shows the generic request error.
                if (errorCode == -1) {
                    showSnack(rootView, R.string.error_internet_connection, Color.RED);
                } else if (errorCode == 1) {
                    showSnack(rootView, R.string.error_too_many_attemps, Color.RED);
                } else if (errorCode == 2) {
                    showSnack(rootView, R.string.error_user_not_found, Color.RED);
                } else {
                    showSnack(rootView, R.string.error_request, Color.RED);
                }
            }
        });
    }

    private void showInputDialog() {

        InputDialog dialog = new InputDialog(new InputDialog.InputDialogListener() {
            @Override
            public void onInputDialogSet(String inputText) {
                // An empty entry reopens the same dialog instead of sending a request, so the user
                // is asked again until they type something or cancel.
                if (TextUtils.isEmpty(inputText)) {
                    showInputDialog();
                } else {
                    getPin(inputText);
                }
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.alert_password_forgot_title), getString(R.string.close), getString(R.string.ok));

        dialog.show(getFragmentManager(), "InputDialog");
    }

    /**
     * Clears the errors on both fields before a new validation result is applied, so messages from
     * an earlier attempt do not stay visible.
     */
    private void resetFieldErrors() {
        mUsernameField.setError(null);
        mPasswordField.setError(null);
    }

    private class FormValidationListener implements Validator.ValidationListener {

        @Override
        public void onValidationSucceeded() {
            resetFieldErrors(); // clean errors
            String username = mUsernameField.getText().toString();
            String password = mPasswordField.getText().toString();

            showLoading();
            // Builds a new LoginManager for this attempt; it shadows the activity's field.
            final LoginManager loginManager = new LoginManager(LoginActivity.this, AccountManager.getInstance());
            loginManager.login(username, password, new SimpleConnectionCallback<String>() {
                @Override
                public void onSuccess(String resultMsg) {
                    // There is no closeLoading call here: finishing the activity leads to onPause,
                    // which hides the indicator.
                    WindowOpener.openMainActivity(LoginActivity.this);
                    LoginActivity.this.finish();
                }

                @Override
                public void onFailed(Integer errorCode) {
                    closeLoading();

                    // Code -1 maps to the connection error, 1 to wrong credentials and 2 to a
                    // disabled account; any other code shows the generic request error.
                    if (errorCode == -1) {
                        showSnack(rootView, R.string.error_internet_connection, Color.RED);
                    } else if (errorCode == 1) {
                        showSnack(rootView, R.string.error_wrong_credentials, Color.RED);
                    } else if (errorCode == 2) {
                        showSnack(rootView, R.string.alert_user_disabled, Color.RED);
                    } else {
                        showSnack(rootView, R.string.error_request, Color.RED);
                    }
                }
            });
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            resetFieldErrors(); // clean errors
            ValidationManager.handleErrors(LoginActivity.this, errors);
        }
    }

    private class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {

        /**
         * A single Runnable instance is kept so removeCallbacks can cancel a show that is still
         * pending.
         */
        private final Runnable showButtons = () -> mButtonsContainer.setVisibility(View.VISIBLE);

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            // Cancels any delayed show first. If the keyboard closes and reopens within 150 ms,
            // the buttons stay hidden instead of reappearing over it.
            mButtonsContainer.removeCallbacks(showButtons);
            if (isVisible) {
                mButtonsContainer.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the row's layout space while the keyboard slides away, and the
                // buttons appear 150 ms later.
                mButtonsContainer.setVisibility(View.INVISIBLE);
                mButtonsContainer.postDelayed(showButtons, 150);
            }
        }
    }
}
