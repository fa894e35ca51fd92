/*
 * Drives the drawer's account-related screens as a returning user would, with every request
 * answered by the test backend. main() creates and logs in a user whose mobile is unique to the
 * test instance, then launches through the splash to the main screen. The other helpers open
 * screens from the drawer and read the labelled fields. Because answers arrive on the main looper,
 * each check that depends on the server runs inside await, while purely local checks are asserted
 * right after the tap.
 */
package gr.selrinia.ui.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.clickDialog;
import static gr.selrinia.testing.Screens.clickText;
import static gr.selrinia.testing.Screens.drawer;
import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.shows;
import static gr.selrinia.testing.Screens.started;
import static gr.selrinia.testing.Screens.text;
import static gr.selrinia.testing.Screens.type;
import static gr.selrinia.testing.TestBackend.PASSWORD;
import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.app;
import static gr.selrinia.testing.TestBackend.await;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.loginManager;
import static gr.selrinia.testing.TestBackend.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.models.AppConfig;
import gr.selrinia.models.User;
import gr.selrinia.testing.TestBackend;
import gr.selrinia.testing.TestBackend.Reply;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J12 to J18, from the main screen's drawer: the profile and its changes, log out, the
 * instructions, About and Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A field, so each test gets its own number from the shared counter and the server never sees
     * a user twice.
     */
    private final String mobile = TestBackend.mobile();

    /** A user who logged in before, opening the app: the splash leads to the main screen. */
    private MainActivity main() {
        SERVER.createUser("Nick", mobile + "@example.com", mobile, PASSWORD);
        // A null code means onFailed never ran, so the login succeeded and the user is stored
        // before launch.
        assertNull(call((Reply<String> r) -> loginManager().login(mobile, PASSWORD, r)).code);
        // With a stored user the splash leads to the main screen; launch returns whatever screen
        // was started, cast to MainActivity.
        return launch();
    }

    /** The account screen with its profile loaded. */
    private static AccountActivity profile(MainActivity main) {
        AccountActivity account = drawer(main, R.string.menu_account);
        // The mobile field fills only once the profile answer is handled on the main looper, so
        // await idles the looper until then.
        await(() -> !field(account, R.id.editTextMobile).isEmpty());
        return account;
    }

    private static String field(Activity screen, int id) {
        // Profile fields are labelled widgets, and the typed text lives in their inner fld_value
        // view.
        return text(screen.findViewById(id), R.id.fld_value);
    }

    @Test
    public void profileShowsTheUser() {
        AccountActivity account = profile(main());
        assertEquals("Nick", field(account, R.id.editTextUsername));
        assertEquals(mobile + "@example.com", field(account, R.id.editTextEmail));
        assertEquals(mobile, field(account, R.id.editTextMobile));
    }

    /**
     * A token the server rejects makes the profile request fail authentication, which must log the
     * user out and open the start screen.
     */
    @Test
    public void profileLogsOutWhenAuthenticationFails() {
        MainActivity main = main();
        User user = AccountManager.getInstance().getUser();
        // Only the token changes; the id and name stay, so the request is sent as this user and is
        // refused.
        AccountManager.getInstance().storeUser(new User(user.getId(), "", "", user.getName(), 0, 0, new Date(), "expired"));
        clickText(main, R.string.menu_account);
        // Opens the account screen that the drawer row started, so it can send its request.
        next();
        await(() -> !AccountManager.getInstance().isLoggedIn());
        assertTrue(next() instanceof StartActivity);
    }

    @Test
    public void nameAndEmailAreChanged() {
        MainActivity main = main();
        AccountActivity account = profile(main);
        type(account, R.id.editTextUsername, "Nick K");
        type(account, R.id.editTextEmail, "nk" + mobile + "@example.com");
        click(account, R.id.buttonOK);
        await(() -> shows(account, R.string.alert_user_changed));

        // A fresh account screen loads the profile again, so these asserts read what the server
        // stored, not what was typed.
        AccountActivity again = profile(main);
        assertEquals("Nick K", field(again, R.id.editTextUsername));
        assertEquals("nk" + mobile + "@example.com", field(again, R.id.editTextEmail));
    }

    /** A profile that could not load (no connection) still sends the name and email typed in. */
    @Test
    public void nameAndEmailAreSentWhenTheProfileDidNotLoad() {
        MainActivity main = main();
        AccountActivity[] account = new AccountActivity[1];
        // While offline every connection is refused, so the profile load fails with the connection
        // error; the screen stays open after the network returns.
        offline(() -> {
            account[0] = drawer(main, R.string.menu_account);
            await(() -> shows(account[0], R.string.error_internet_connection));
        });
        type(account[0], R.id.editTextUsername, "Nick K");
        type(account[0], R.id.editTextEmail, "nk" + mobile + "@example.com");
        click(account[0], R.id.buttonOK);
        // Sending only needs the network back; the unloaded profile doesn't block the change.
        await(() -> shows(account[0], R.string.alert_user_changed));
        assertEquals("Nick K", field(profile(main), R.id.editTextUsername));
    }

    /** Leaving the account while the password and profile changes are on their way. */
    @Test
    public void leavingBeforeTheChangesAnswer() {
        MainActivity main = main();
        clickText(main, R.string.menu_account);
        // Built through its own controller instead of next(), so the test can end its lifecycle;
        // the tap started exactly one screen, so get(0) is it.
        ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class, started().get(0)).setup();
        AccountActivity account = screen.get();
        await(() -> !field(account, R.id.editTextMobile).isEmpty());
        type(account, R.id.editTextUsername, "Nick K");
        type(account, R.id.editTextOldPassword, PASSWORD);
        type(account, R.id.editTextPassword, "next1");
        type(account, R.id.editTextPasswordRepeat, "next1");
        account.findViewById(R.id.buttonOK).performClick();
        // The screen is destroyed right after the tap, before either answer arrives.
        screen.pause().stop().destroy();
        // Each round makes a new login with the new password; it ends once that succeeds and the
        // stored name has changed, so both changes must finish after their screen is gone.
        await(() -> call((Reply<String> r) -> loginManager().login(mobile, "next1", r)).code == null
                && "Nick K".equals(AccountManager.getInstance().getUser().getName()));
    }

    @Test
    public void passwordIsChangedWhenTheNewOnesMatch() {
        AccountActivity account = profile(main());
        type(account, R.id.editTextOldPassword, PASSWORD);
        type(account, R.id.editTextPassword, "next1");
        type(account, R.id.editTextPasswordRepeat, "next2");
        click(account, R.id.buttonOK);
        // The mismatch is caught on the screen itself: no await, since click has already idled the
        // looper.
        assertTrue(shows(account, R.string.error_passwords_match));

        type(account, R.id.editTextPasswordRepeat, "next1");
        click(account, R.id.buttonOK);
        await(() -> shows(account, R.string.alert_password_changed));
        assertNull(call((Reply<String> r) -> loginManager().login(mobile, "next1", r)).code);
    }

    @Test
    public void logoutClearsTheUserAndOpensStart() {
        MainActivity main = main();
        clickText(main, R.string.menu_logout);
        // Confirms the log out question; only then is the start screen opened and the main screen
        // finished.
        clickDialog(BUTTON_POSITIVE);
        assertTrue(next() instanceof StartActivity);
        assertTrue(main.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void instructionsShowTheAppConfigsTwoPages() {
        InstructionActivity instructions = drawer(main(), R.string.menu_instructions);
        WebView web = instructions.findViewById(R.id.webView);
        // The app config may still be loading, so load can return null; the wait ends once it is
        // loaded and the web view has shown its general page.
        await(() -> AppConfig.load(app()) != null
                && AppConfig.load(app()).getGeneralInstructions().equals(shadowOf(web).getLastLoadedUrl()));
        // The tab switches without a server answer, so the specific page is asserted right after
        // the tap.
        clickText(instructions, R.string.specific_instructions);
        assertEquals(AppConfig.load(app()).getSpecificInstructions(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheManifestsVersion() {
        AboutActivity about = drawer(main(), R.string.menu_about);
        // The manifest's version name, 1.0, formatted into the about_version string.
        assertEquals(about.getString(R.string.about_version, "1.0"), text(about, R.id.textViewVersion));
    }

    @Test
    public void settingsOpenTheAccountTermsAndPrivacy() {
        SettingsActivity settings = drawer(main(), R.string.menu_settings);
        click(settings, R.id.textViewSettingsAccount);
        // next() drains the queue of started screens, so each get(0) below is the one screen
        // started by the tap just before it.
        assertTrue(next() instanceof AccountActivity);
        click(settings, R.id.textViewSettingsTerms);
        Intent terms = started().get(0);
        click(settings, R.id.textViewSettingsPrivacy);
        Intent privacy = started().get(0);
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The type extra tells the terms screen which page to show: 0 for the terms, 1 for
        // privacy; the default of -1 would reveal a missing extra.
        assertEquals(0, terms.getIntExtra("type", -1));
        assertEquals(1, privacy.getIntExtra("type", -1));
    }
}
