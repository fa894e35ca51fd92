package gr.selrinia.manager;

import static gr.selrinia.testing.TestBackend.PASSWORD;
import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.await;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.dataManager;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.loginManager;
import static gr.selrinia.testing.TestBackend.mobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gr.selrinia.models.Gender;
import gr.selrinia.models.Goal;
import gr.selrinia.models.User;
import gr.selrinia.models.UserM;
import gr.selrinia.models.Weeks;
import gr.selrinia.models.forms.RegistrationGeneralForm;
import gr.selrinia.models.forms.RegistrationGoalForm;
import gr.selrinia.models.forms.RegistrationHabitsForm;
import gr.selrinia.tasks.Callback;
import gr.selrinia.testing.TestBackend.Reply;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs against the backend replacement: log in, register and activate with the PIN,
 * reset a password, change the profile and the password, and the error names the app maps.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static String otherThan(String pin) {
        return pin.equals("0000") ? "1111" : "0000";
    }

    @Test
    public void loginStoresTheUserAndSendsItsCredentials() {
        int id = loggedIn();

        User user = AccountManager.getInstance().getUser();
        assertEquals(id, user.getId());
        assertEquals(SERVER.apiToken(id), user.getApiToken());
        assertEquals(user.getName(), call((Reply<UserM> r) -> loginManager().getUser(r)).data.getName());
    }

    @Test
    public void loginFailuresMapToOneAndTwo() {
        String mobile = mobile();
        int id = SERVER.createUser("Nick", mobile + "@example.com", mobile, "right");

        assertEquals(1, (int) call((Reply<String> r) -> loginManager().login(mobile, "wrong", r)).code);
        SERVER.disableUser(id);
        assertEquals(2, (int) call((Reply<String> r) -> loginManager().login(mobile, "right", r)).code);
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void registrationIsActivatedWithItsPinThenLogsIn() {
        String mobile = mobile(), email = mobile + "@example.com";
        assertNull(call((Reply<String> r) -> loginManager().checkEmailAndPhone(email, mobile, r)).code);
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.MAY, 17);
        AtomicReference<Object> registered = new AtomicReference<>();
        AccountManager.getInstance().register(
                new RegistrationGeneralForm("Anna Papa", email, mobile, 68f, 170f, born, Gender.FEMALE),
                new RegistrationHabitsForm(4, Calendar.getInstance(), 6),
                new RegistrationGoalForm(Goal.BODY_TIGHTENING),
                new Callback() {
                    @Override
                    public void onSuccess() {
                        registered.set(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        registered.set(e);
                    }
                });
        await(() -> registered.get() != null);
        assertEquals(true, registered.get());
        int id = AccountManager.getInstance().getPendingRegistrationData().getRegistrationData().getId();

        // Each resend makes a new PIN; the fourth is refused.
        for (int i = 0; i < 3; i++) assertNull(call((Reply<String> r) -> loginManager().resetPin(id, r)).code);
        assertEquals(2, (int) call((Reply<String> r) -> loginManager().resetPin(id, r)).code);
        String pin = SERVER.registrationPin(id);
        assertEquals(1, (int) call((Reply<String> r) -> loginManager().activatePin(id, otherThan(pin), "mine1", r)).code);
        assertNull(call((Reply<String> r) -> loginManager().activatePin(id, pin, "mine1", r)).code);
        assertEquals(2, (int) call((Reply<String> r) -> loginManager().activatePin(id, pin, "mine1", r)).code);

        assertNull(call((Reply<String> r) -> loginManager().login(mobile, "mine1", r)).code);
        Weeks weeks = call((Reply<Weeks> r) -> dataManager().getStatus(r)).data;
        assertNull(weeks.current);
        assertEquals(1, weeks.next.weekNumber);
        assertEquals("created", weeks.next.status);
        assertEquals(0, weeks.remainingWeeks);
    }

    @Test
    public void passwordIsResetWithItsPin() {
        String mobile = mobile();
        SERVER.createUser("Kostas", mobile + "@example.com", mobile, "old");

        assertEquals(2, (int) call((Reply<String> r) -> loginManager().getPin("6000000000", r)).code);
        String resetId = call((Reply<String> r) -> loginManager().getPin(mobile, r)).data;
        String pin = SERVER.passwordResetPin(Integer.parseInt(resetId));
        assertEquals(1, (int) call((Reply<String> r) -> loginManager().setNewPassword(resetId, otherThan(pin), "fresh", r)).code);
        assertNull(call((Reply<String> r) -> loginManager().setNewPassword(resetId, pin, "fresh", r)).code);
        assertEquals(1, (int) call((Reply<String> r) -> loginManager().login(mobile, "old", r)).code);
        assertNull(call((Reply<String> r) -> loginManager().login(mobile, "fresh", r)).code);

        // Three resets an hour at most.
        assertNull(call((Reply<String> r) -> loginManager().getPin(mobile, r)).code);
        assertNull(call((Reply<String> r) -> loginManager().getPin(mobile, r)).code);
        assertEquals(1, (int) call((Reply<String> r) -> loginManager().getPin(mobile, r)).code);
    }

    @Test
    public void profileAndPasswordAreChanged() {
        int id = loggedIn();
        String email = "changed" + id + "@example.com";

        assertNull(call((Reply<JSONObject> r) -> loginManager().changeUser("Maria K", email, r)).code);
        UserM profile = call((Reply<UserM> r) -> loginManager().getUser(r)).data;
        assertEquals("Maria K", profile.getName());
        assertEquals(email, profile.getEmail());
        assertEquals(1, (int) call((Reply<JSONObject> r) -> loginManager().changeUser(null, "not-an-email", r)).code);

        assertEquals(1, (int) call((Reply<JSONObject> r) -> loginManager().changePassword("wrong", "next1", r)).code);
        assertNull(call((Reply<JSONObject> r) -> loginManager().changePassword(PASSWORD, "next1", r)).code);
        assertNull(call((Reply<String> r) -> loginManager().login(profile.getMobile(), "next1", r)).code);
    }

    @Test
    public void registrationCheckNamesMapTo900To903() {
        String mobile = mobile(), email = mobile + "@example.com";
        SERVER.createUser("Eva", email, mobile, "pw");

        assertEquals(902, (int) call((Reply<String> r) -> loginManager().checkEmailAndPhone(email, mobile, r)).code);
        assertEquals(900, (int) call((Reply<String> r) -> loginManager().checkEmailAndPhone("new" + email, mobile, r)).code);
        assertEquals(901, (int) call((Reply<String> r) -> loginManager().checkEmailAndPhone(email, mobile(), r)).code);
        assertEquals(903, (int) call((Reply<String> r) -> loginManager().checkEmailAndPhone("nope", mobile(), r)).code);
    }

    @Test
    public void disabledAccountAndFailedAuthMapTo1001And1002() {
        int id = loggedIn();

        SERVER.disableUser(id);
        assertEquals(1001, (int) call((Reply<UserM> r) -> loginManager().getUser(r)).code);
        AccountManager.getInstance().storeUser(new User(id, "", "", "Anna", 0, 0, new Date(), "not-the-token"));
        assertEquals(1002, (int) call((Reply<Weeks> r) -> dataManager().getStatus(r)).code);
    }
}
