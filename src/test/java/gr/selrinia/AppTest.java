package gr.selrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.StorageManager;
import gr.selrinia.models.User;
import gr.selrinia.network.NetworkManager;

import java.net.InetSocketAddress;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

    private static HttpServer server;
    private static volatile String lastAuthorization;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "{\"data\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Stores a user, then starts the app again as a new process would. */
    private static App restartWithStoredUser(User user) {
        App app = (App) RuntimeEnvironment.getApplication();
        StorageManager.getInstance().setUser(user);
        app.onCreate();
        return app;
    }

    @Test
    public void storedUserCredentialsGoOutAfterRestart() throws Exception {
        restartWithStoredUser(new User(42, "", "", "Anna", 1, 0, new Date(), "token-42"));

        assertTrue(AccountManager.getInstance().isLoggedIn());
        NetworkManager.getInstance().getApiResource().getUserAddresses().execute();
        assertEquals("Basic " + Base64.encodeToString("42:token-42".getBytes(), Base64.NO_WRAP), lastAuthorization);
    }

    @Test
    public void brokenStoredUserIsWipedAtStart() throws Exception {
        restartWithStoredUser(new User(0, "", "", "Anna", 1, 0, new Date(), "token"));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        restartWithStoredUser(new User(7, "", "", "Anna", 1, 0, new Date(), ""));
        assertNull(StorageManager.getInstance().getUser());
        NetworkManager.getInstance().getApiResource().getUserAddresses().execute();
        assertNull(lastAuthorization);
    }
}
