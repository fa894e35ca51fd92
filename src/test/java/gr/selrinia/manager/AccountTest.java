/*
 * Checks that LoginManager's failures reach the callback as the numeric codes its screens read,
 * using requests run against the test backend. Each request goes through call, which idles the
 * main looper until the reply comes, so the asserts read a finished Reply. Reading code through an
 * int cast needs onFailed to have run.
 */
package gr.selrinia.manager;

import static gr.selrinia.testing.TestBackend.SERVER;
import static gr.selrinia.testing.TestBackend.call;
import static gr.selrinia.testing.TestBackend.loggedIn;
import static gr.selrinia.testing.TestBackend.loginManager;
import static gr.selrinia.testing.TestBackend.mobile;
import static gr.selrinia.testing.TestBackend.otherThan;
import static org.junit.Assert.assertEquals;

import gr.selrinia.models.UserM;
import gr.selrinia.testing.TestBackend.Reply;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginManager's error names that no screen test meets, each mapped to the code its screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void errorNamesMapToTheCodesTheScreensRead() {
        String mobile = mobile();
        SERVER.createUser("Kostas", mobile + "@example.com", mobile, "old");
        // No user was created with this mobile, so asking for its PIN fails with code 2.
        assertEquals(2, (int) call((Reply<String> r) -> loginManager().getPin("6000000000", r)).code);
        String resetId = call((Reply<String> r) -> loginManager().getPin(mobile, r)).data;
        // otherThan returns a PIN different from the one the server stored for this reset, so
        // setNewPassword must fail with code 1.
        String wrongPin = otherThan(SERVER.passwordResetPin(mobile));
        assertEquals(1, (int) call((Reply<String> r) -> loginManager().setNewPassword(resetId, wrongPin, "fresh", r)).code);

        // A second, newly logged-in user; each loginManager() below is built after this login, so
        // it reads that user's stored credentials.
        int id = loggedIn();
        assertEquals(1, (int) call((Reply<JSONObject> r) -> loginManager().changeUser(null, "not-an-email", r)).code);
        assertEquals(1, (int) call((Reply<JSONObject> r) -> loginManager().changePassword("wrong", "next1", r)).code);
        // The account is disabled on the server only, while the app still holds a valid token, so
        // getUser reaches the server and is answered with the disabled case, code 1001.
        SERVER.disableUser(id);
        assertEquals(1001, (int) call((Reply<UserM> r) -> loginManager().getUser(r)).code);
    }
}
