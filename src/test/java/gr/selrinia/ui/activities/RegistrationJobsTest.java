/*
 * Drives the registration screens end to end under Robolectric against the test backend. Each test
 * starts from the start screen or a fresh activity, fills the general step through its widgets,
 * and follows the consent form, the habits and goal steps and the confirmation screen. The helpers
 * chain in one order: register() calls general(), answers the consent screen, then calls
 * habitsAndGoal(), which returns the confirmation screen; confirm() then types the PIN and
 * passwords there. The state carried across steps is AccountManager's pending registration, which
 * the tests read back to check what was stored and to get the id whose PIN the backend hands out.
 */
package gr.selrinia.ui.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static gr.selrinia.testing.Screens.awaitNext;
import static gr.selrinia.testing.Screens.click;
import static gr.selrinia.testing.Screens.clickDialog;
import static gr.selrinia.testing.Screens.launch;
import static gr.selrinia.testing.Screens.next;
import static gr.selrinia.testing.Screens.open;
import static gr.selrinia.testing.Screens.pass;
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
import static gr.selrinia.testing.TestBackend.mobile;
import static gr.selrinia.testing.TestBackend.otherThan;
import static gr.selrinia.ui.activities.AddressJobsTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import gr.selrinia.R;
import gr.selrinia.manager.AccountManager;
import gr.selrinia.models.AppConfig;
import gr.selrinia.models.PendingRegistrationData;
import gr.selrinia.models.network.RegistrationRequest;
import gr.selrinia.testing.TestBackend.Reply;
import gr.selrinia.ui.fragments.RegistrationGeneralFragment;
import gr.selrinia.ui.fragments.RegistrationGoalFragment;
import gr.selrinia.ui.fragments.RegistrationHabitsFragment;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J7 to J11: register in three steps with the consent form, edit the pending registration,
 * activate it with the PIN, resend the PIN, leave for login; the checks and refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    /**
     * Finds a step's view by fragment type among all the fragments the activity holds, not by
     * pager position, so it works whichever page is current; a step with no attached fragment
     * fails the test with the step's class name.
     */
    private static View page(RegistrationActivity registration, Class<? extends Fragment> step) {
        for (Fragment f : registration.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(f)) return f.getView();
        }
        throw new AssertionError("No " + step.getSimpleName());
    }

    /**
     * Reads the pager's current index; the tests expect 0 while the general step is showing and 1
     * once it has been passed.
     */
    private static int step(RegistrationActivity registration) {
        return ((ViewPager) registration.findViewById(R.id.view_pager)).getCurrentItem();
    }

    /** Fills in the first step as a user does (the birth date through its dialog) and taps next. */
    private static View general(RegistrationActivity registration, String email, String mobile) {
        View general = page(registration, RegistrationGeneralFragment.class);
        type(general, R.id.fld_full_name, "Anna Papa");
        type(general, R.id.fld_email, email);
        type(general, R.id.fld_mobile, mobile);
        type(general, R.id.fld_weight, "68");
        type(general, R.id.fld_height, "1.70");
        // The birth date is chosen in the picker's dialog rather than typed, so it goes through
        // the same path as a user's choice; the latest alert dialog is taken to be the date picker
        // this click opened.
        click(general.findViewById(R.id.picker_date_of_birth), R.id.fld_value);
        ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(1990, Calendar.MAY, 17);
        clickDialog(BUTTON_POSITIVE);
        ((Spinner) general.findViewById(R.id.spinner_gender).findViewById(R.id.spinner)).setSelection(2);
        // The view is returned so that callers can read the error labels that the server's check
        // writes into its fields.
        click(general, R.id.btn_submit);
        return general;
    }

    /** The second and third steps: 4 meals, the 8th glass of water, weight loss; then submits. */
    private static RegistrationConfirmationActivity habitsAndGoal(RegistrationActivity registration) {
        // Meals come from spinner position 4 and water from the grid's child at index 7, the
        // eighth cell; the first test expects these to reach the request as 4 meals and 8 glasses.
        View habits = page(registration, RegistrationHabitsFragment.class);
        ((Spinner) habits.findViewById(R.id.spinner_meals_quantity).findViewById(R.id.spinner)).setSelection(4);
        ((ViewGroup) habits.findViewById(R.id.grid)).getChildAt(7).performClick();
        click(habits, R.id.btn_submit);
        View goal = page(registration, RegistrationGoalFragment.class);
        click(goal, R.id.radio_weight_loss);
        click(goal, R.id.btn_submit);
        // The goal step's submit is the last one, and the screen it starts is returned as the
        // confirmation screen.
        return awaitNext();
    }

    /** J7's path from the start screen to the confirmation screen, through the consent form. */
    private static RegistrationConfirmationActivity register(String mobile) {
        click(StartJobsTest.start(), R.id.buttonRegister);
        RegistrationActivity registration = next();
        // The email is built from the mobile, so an email is as distinct from others as its mobile
        // is.
        general(registration, mobile + "@example.com", mobile);
        // The first submit must open the consent screen, which has to show the consent form URL
        // from the stored app config.
        TermsActivity consent = awaitNext();
        StartJobsTest.assertShown(consent, AppConfig.load(app()).getFormOfConsent());
        click(consent, R.id.buttonAccept);
        assertTrue(consent.isFinishing());
        // Accepting finishes the consent screen, and its answer is handed back to the registration
        // screen before the pager is expected to be on index 1.
        answer(consent, registration);
        assertEquals(1, step(registration));
        return habitsAndGoal(registration);
    }

    /**
     * This is the id of the registration now pending on the device, and the backend is asked for
     * the PIN that belongs to this id.
     */
    private static int registrationId() {
        return AccountManager.getInstance().getPendingRegistrationData().getRegistrationData().getId();
    }

    /**
     * Fills the PIN and both password fields, then submits; each test picks the values that cause
     * the refusal it wants.
     */
    private static void confirm(RegistrationConfirmationActivity confirmation, String pin, String password, String repeated) {
        type(confirmation, R.id.fld_pin, pin);
        type(confirmation, R.id.fld_password, password);
        type(confirmation, R.id.fld_confirm_password, repeated);
        click(confirmation, R.id.btn_submit);
    }

    @Test
    public void registersThroughTheThreeStepsAndTheConsentForm() {
        // The default zone is swapped and restored in finally, so the birth date is serialized
        // under a known zone and other tests keep their own: 17 May 1990 chosen in the dialog must
        // come out as 1990-05-17.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Athens"));
        try {
            String mobile = mobile();
            RegistrationConfirmationActivity confirmation = register(mobile);
            assertEquals(mobile, text(confirmation.findViewById(R.id.fld_phone), R.id.fld_value));
            PendingRegistrationData pending = AccountManager.getInstance().getPendingRegistrationData();
            assertEquals("Anna Papa", pending.getRegistrationGeneralForm().getFullName());
            // The request is rebuilt with a plain Gson from the three stored forms, and its JSON
            // is searched for field values; the JSON is also the failure message, so a miss shows
            // all of it.
            String sent = new Gson().toJson(new RegistrationRequest(pending.getRegistrationGeneralForm(),
                    pending.getRegistrationHabitsForm(), pending.getRegistrationGoalForm()));
            assertTrue(sent, sent.contains("\"date_of_birth\":\"1990-05-17\""));
            assertTrue(sent, sent.contains("\"meals_per_day\":4") && sent.contains("\"water_intake\":8"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Submits the first step and waits for the server's check to mark the fields (0: no mark). */
    private static void check(RegistrationActivity registration, String email, String mobile, int emailError, int mobileError) {
        // Each call refills the same general step, so earlier values are typed over.
        View general = general(registration, email, mobile);
        // The check polls until both error labels hold exactly the expected text; a zero resource
        // id means the label must be an empty string.
        await(() -> text(general.findViewById(R.id.fld_email), R.id.lbl_error).equals(emailError == 0 ? "" : registration.getString(emailError))
                && text(general.findViewById(R.id.fld_mobile), R.id.lbl_error).equals(mobileError == 0 ? "" : registration.getString(mobileError)));
        // A refused check starts no screen and leaves the pager on the first step, so the next
        // call can reuse the same activity.
        assertTrue(started().isEmpty());
        assertEquals(0, step(registration));
    }

    @Test
    public void registrationCheckMarksTheTakenOrInvalidFields() {
        String mobile = mobile(), email = mobile + "@example.com", fresh = mobile();
        // One user takes both the email and the mobile, while fresh is a second mobile from the
        // helper. The four checks then cover both values taken, only the mobile taken, only the
        // email taken, and a malformed email with a free mobile.
        SERVER.createUser("Eva", email, mobile, PASSWORD);
        click(StartJobsTest.start(), R.id.buttonRegister);
        RegistrationActivity registration = next();
        check(registration, email, mobile, R.string.validation_error_email, R.string.validation_error_mobile); // 902
        check(registration, "new" + email, mobile, 0, R.string.validation_error_mobile); // 900
        check(registration, email, fresh, R.string.validation_error_email, 0); // 901
        check(registration, "no-email", fresh, R.string.validation_error_invalid_email, 0); // 903
    }

    /** The screen turns before the weight and height are filled in: they stay empty. */
    @Test
    public void emptyWeightAndHeightStayEmptyWhenTheScreenTurns() {
        ActivityController<RegistrationActivity> registration = Robolectric.buildActivity(RegistrationActivity.class).setup();
        type(page(registration.get(), RegistrationGeneralFragment.class), R.id.fld_full_name, "Anna Papa");
        // recreate() rebuilds the activity as a configuration change does, so the fields are read
        // again from a new fragment view. The typed name must survive, and the untouched weight
        // and height must stay empty.
        registration.recreate();
        View general = page(registration.get(), RegistrationGeneralFragment.class);
        assertEquals("", text(general.findViewById(R.id.fld_weight), R.id.fld_value));
        assertEquals("", text(general.findViewById(R.id.fld_height), R.id.fld_value));
        assertEquals("Anna Papa", text(general.findViewById(R.id.fld_full_name), R.id.fld_value));
    }

    @Test
    public void pendingRegistrationIsEditedWithoutTheConsentFormAgain() {
        String mobile = mobile();
        // The reset link on the confirmation screen reopens registration with the pending data
        // already filled in.
        click(register(mobile), R.id.lbl_reset_account);
        RegistrationActivity registration = next();
        View general = page(registration, RegistrationGeneralFragment.class);
        assertEquals(mobile, text(general.findViewById(R.id.fld_mobile), R.id.fld_value));
        assertEquals("Anna Papa", text(general.findViewById(R.id.fld_full_name), R.id.fld_value));
        type(general, R.id.fld_full_name, "Anna Kara");
        click(general, R.id.btn_submit);
        // Resubmitting an edited pending registration moves the pager to index 1, and the empty
        // started() list shows that no consent screen opened.
        await(() -> step(registration) == 1);
        assertTrue(started().isEmpty());

        habitsAndGoal(registration);
        // After the remaining steps are resubmitted, the pending registration holds the edited
        // name.
        assertEquals("Anna Kara", AccountManager.getInstance().getPendingRegistrationData().getRegistrationGeneralForm().getFullName());
    }

    /** J2: a pending registration takes the guide's exit to its confirmation, not the start screen. */
    @Test
    public void guideReopensAPendingRegistration() {
        register(mobile());
        click(launch(), R.id.buttonSkipGuide);
        assertTrue(next() instanceof RegistrationConfirmationActivity);
    }

    @Test
    public void accountIsActivatedWithThePinThenLogsIn() {
        RegistrationConfirmationActivity confirmation = register(mobile());
        // With the backend's PIN for the pending id and matching passwords, the main screen must
        // open, the confirmation screen must finish and the user must be logged in.
        confirm(confirmation, SERVER.registrationPin(registrationId()), "mine1", "mine1");
        assertTrue(awaitNext() instanceof MainActivity);
        assertTrue(confirmation.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void confirmationRefusesUnmatchedPasswordsAWrongPinAndAGoneRegistration() {
        RegistrationConfirmationActivity confirmation = register(mobile());
        int id = registrationId();
        String pin = SERVER.registrationPin(id);
        confirm(confirmation, pin, "mine1", "mine2");
        // Mismatched passwords are caught on the screen itself, so the error is asserted at once
        // with no await.
        assertTrue(shows(confirmation.findViewById(R.id.fld_confirm_password), confirmation.getString(R.string.validation_error_confirm_password)));
        confirm(confirmation, otherThan(pin), "mine1", "mine1");
        // The wrong PIN is refused by the server, so its message is awaited.
        await(() -> shows(confirmation, R.string.error_wrong_code));

        // Activated meanwhile from elsewhere: a resend finds no registration.
        assertNull(call((Reply<String> r) -> loginManager().activatePin(id, pin, "mine1", r)).code);
        // With the registration already activated through the login manager, the resend is refused
        // by the server, and the refusal must start no screen.
        click(confirmation, R.id.lbl_resend_pin);
        await(() -> shows(confirmation, R.string.error_registration_not_found));
        assertTrue(started().isEmpty());
    }

    /** Opened with no registration pending on this device: submit and resend say it is not found. */
    @Test
    public void confirmationWithNoPendingRegistrationSaysSo() {
        // Opened straight from an intent, so no registration is pending on the device.
        RegistrationConfirmationActivity confirmation = open(new Intent(app(), RegistrationConfirmationActivity.class));
        confirm(confirmation, "1234", "mine1", "mine1");
        await(() -> shows(confirmation, R.string.error_registration_not_found));
        click(confirmation, R.id.lbl_resend_pin);
        assertTrue(shows(confirmation, R.string.error_registration_not_found));
    }

    @Test
    public void pinIsResentThreeTimesAtMost() {
        RegistrationConfirmationActivity confirmation = register(mobile());
        // Each of three resends must show the resent alert, with three seconds let pass between
        // taps; the fourth tap must be refused as too many attempts.
        for (int i = 0; i < 3; i++) {
            click(confirmation, R.id.lbl_resend_pin);
            await(() -> shows(confirmation, R.string.alert_pin_resend));
            pass(Duration.ofSeconds(3));
        }
        click(confirmation, R.id.lbl_resend_pin);
        await(() -> shows(confirmation, R.string.error_too_many_attemps));
    }

    @Test
    public void leavingRegistrationForLoginClearsThePendingOne() {
        click(register(mobile()), R.id.lbl_reset_account);
        RegistrationActivity registration = next();
        // Going to login from a reopened registration must finish it and clear the pending
        // registration, so AccountManager returns null for it afterwards.
        click(page(registration, RegistrationGeneralFragment.class), R.id.lbl_log_in);
        assertTrue(next() instanceof LoginActivity);
        assertTrue(registration.isFinishing());
        assertNull(AccountManager.getInstance().getPendingRegistrationData());
    }
}
