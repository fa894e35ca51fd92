/*
 * Drives login and password reset through Robolectric against the test backend. Each test reaches
 * LoginActivity from the start screen, fills the mobile and password fields and submits. It then
 * checks which activity opened next, which message is shown and whether AccountManager holds a
 * logged-in user. The reset test goes through the forgot-password dialog and the PIN screen, then
 * logs in with the new password on the same login screen.
 */
package gr.selrinia.ui.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static gr.selrinia.testing.Screens.awaitNext;
import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.clickDialog;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.shows;
import static gr.selrinia.testing.Screens.started;
import static gr.selrinia.testing.Screens.settle;
import static gr.selrinia.testing.Screens.type;
import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.await;
import static gr.selrinia.testing.TestBackend.mobile;
import static gr.selrinia.testing.TestBackend.offline;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J5 and J6: log in, and reset a forgotten password with the PIN; login's failures.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Opens the login screen the way a user does: a tap on the start screen's login button, then
     * the activity that tap started.
     */
    private static LoginActivity login() {
        click(StartJobsTest.start(), R.id.buttonLogin);
        return next();
    }

    private static void submit(LoginActivity login, String mobile, String password) {
        type(login, R.id.fld_username, mobile);
        type(login, R.id.fld_password, password);
        click(login, R.id.btn_submit);
    }

    /**
     * True when the field's view shows the given string resource; used for the messages set on a
     * single field.
     */
    private static boolean showsError(LoginActivity login, int field, int error) {
        return shows(login.findViewById(field), login.getString(error));
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        String mobile = mobile();
        SERVER.createUser("Nick", mobile + "@example.com", mobile, "right");
        LoginActivity login = login();
        submit(login, mobile, "right");
        // awaitNext waits for the login request to return before it takes the activity that was
        // started.
        assertTrue(awaitNext() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginShowsWhyItFailed() {
        LoginActivity login = login();
        // Submitting both fields untouched must flag each field as empty.
        click(login, R.id.btn_submit);
        assertTrue(showsError(login, R.id.fld_username, R.string.validation_error_empty));
        assertTrue(showsError(login, R.id.fld_password, R.string.validation_error_empty));

        String mobile = mobile();
        int id = SERVER.createUser("Nick", mobile + "@example.com", mobile, "right");
        submit(login, mobile, "wrong");
        // One screen is reused for each failure in turn (wrong password, no connection, disabled
        // account), and each waits for its own message.
        await(() -> shows(login, R.string.error_wrong_credentials));
        // offline covers only this submit, so the later submit reaches the server again.
        offline(() -> {
            submit(login, mobile, "right");
            await(() -> shows(login, R.string.error_internet_connection));
        });
        SERVER.disableUser(id);
        submit(login, mobile, "right");
        await(() -> shows(login, R.string.alert_user_disabled));
        // Once the fields are filled, the empty-field error is gone.
        assertFalse(showsError(login, R.id.fld_username, R.string.validation_error_empty));
        // No failure started another activity or stored a user.
        assertTrue(started().isEmpty());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetWithThePin() {
        String mobile = mobile();
        SERVER.createUser("Nick", mobile + "@example.com", mobile, "old");
        LoginActivity login = login();
        click(login, R.id.lbl_forgot_password);
        // The forgot-password tap opens an alert whose input takes the mobile number, and the
        // positive button sends it.
        type(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.editTextInput, mobile);
        clickDialog(BUTTON_POSITIVE);

        RegistrationConfirmationActivity reset = awaitNext();
        // Resend asks for the phone again and brings a new PIN.
        click(reset, R.id.lbl_resend_pin);
        type(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.editTextInput, mobile);
        clickDialog(BUTTON_POSITIVE);
        // Lets the resend request finish before the PIN is read from the server.
        settle();
        type(reset, R.id.fld_pin, SERVER.passwordResetPin(mobile));
        type(reset, R.id.fld_password, "fresh");
        type(reset, R.id.fld_confirm_password, "fresh");
        click(reset, R.id.btn_submit);
        // Waiting for the reset screen to finish means the new password is stored before login is
        // tried with it.
        await(reset::isFinishing);

        // The login screen opened before the reset is still there, so it is submitted directly.
        submit(login, mobile, "fresh");
        assertTrue(awaitNext() instanceof MainActivity);
    }
}
