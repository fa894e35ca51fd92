package gr.selrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static gr.selrinia.testing.TestBackend.SERVER;

import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.StorageManager;
import gr.selrinia.models.User;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.testing.TestBackend;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application, created by Robolectric from the manifest, joins storage, network and account:
 * a stored user's credentials go out with every request after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Stores a user, then starts the app again as a new process would. */
    private static App restartWithStoredUser(User user) {
        App app = (App) RuntimeEnvironment.getApplication();
        StorageManager.getInstance().setUser(user);
        app.onCreate();
        return app;
    }

    @Test
    public void storedUserCredentialsGoOutAfterRestart() throws Exception {
        String mobile = TestBackend.mobile();
        int id = SERVER.createUser("Anna", mobile + "@example.com", mobile, "secret");
        restartWithStoredUser(new User(id, "", "", "Anna", 1, 0, new Date(), SERVER.apiToken(id)));

        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The backend accepts a user/ call only with the user's Basic credentials.
        assertEquals(200, NetworkManager.getInstance().getApiResource().getUserAddresses().execute().code());
    }

    @Test
    public void brokenStoredUserIsWipedAtStart() throws Exception {
        restartWithStoredUser(new User(0, "", "", "Anna", 1, 0, new Date(), "token"));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        restartWithStoredUser(new User(7, "", "", "Anna", 1, 0, new Date(), ""));
        assertNull(StorageManager.getInstance().getUser());
        assertEquals(401, NetworkManager.getInstance().getApiResource().getUserAddresses().execute().code());
    }
}
