package gr.selrinia.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import gr.selrinia.manager.AccountManager;
import gr.selrinia.manager.DataManager;
import gr.selrinia.manager.LoginManager;
import gr.selrinia.manager.SimpleConnectionCallback;
import gr.selrinia.models.Weeks;
import gr.selrinia.tasks.BaseTask;
import gr.selrinia.tasks.Callback;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/**
 * The backend replacement for tests: one server on a free port, started before the app's
 * NetworkManager reads api.url and places.url (gr.selrinia.TestApp loads this class first), and
 * the waits for the app's two ways of answering.
 */
public final class TestBackend {
    public static final BackendServer SERVER = BackendServer.start(0);
    public static final String PASSWORD = "secret1";
    private static int users;

    static {
        System.setProperty("api.url", SERVER.apiUrl());
        System.setProperty("places.url", SERVER.placesUrl());
    }

    private TestBackend() {}

    /** A mobile number no other test uses. */
    public static synchronized String mobile() {
        return String.format("69%08d", ++users);
    }

    /** A PIN that is not the given one. */
    public static String otherThan(String pin) {
        return pin.equals("0000") ? "1111" : "0000";
    }

    /** A new active user on the server, logged in through the app's LoginManager; returns its id. */
    public static int loggedIn() {
        String mobile = mobile();
        int id = SERVER.createUser("User " + mobile, mobile + "@example.com", mobile, PASSWORD);
        Reply<String> login = call(r -> loginManager().login(mobile, PASSWORD, r));
        assertNotNull("login failed: " + login.code, login.data);
        return id;
    }

    /** Managers read the stored credentials when made, so make them after logging in. */
    public static LoginManager loginManager() {
        return new LoginManager(app(), AccountManager.getInstance());
    }

    public static DataManager dataManager() {
        return new DataManager(app(), AccountManager.getInstance());
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The answer of a LoginManager or DataManager call, which posts it to the main looper. */
    public static final class Reply<T> implements SimpleConnectionCallback<T> {
        public T data;
        public Integer code;
        private volatile boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(Integer code) {
            this.code = code;
            done = true;
        }
    }

    /** Where a page of the server sends its visitor (the billing stand-in's checkout answers by redirecting). */
    public static String redirect(String url) {
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            page.setInstanceFollowRedirects(false);
            return page.getResponseCode() == 302 ? page.getHeaderField("Location") : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes a manager call and runs the main looper until its callback has come. */
    public static <T> Reply<T> call(Consumer<Reply<T>> request) {
        Reply<T> reply = new Reply<>();
        request.accept(reply);
        await(() -> reply.done);
        return reply;
    }

    /** Runs the main looper (callbacks posted from OkHttp threads run only there) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a tasks/api task as the app does (on the ThreadPool, answering there) and returns its result. */
    public static <T> T run(BaseTask<T> task) {
        CompletableFuture<Exception> done = new CompletableFuture<>();
        task.execute(new Callback() {
            @Override
            public void onSuccess() {
                done.complete(null);
            }

            @Override
            public void onFailure(Exception e) {
                done.complete(e);
            }
        });
        Exception failure;
        try {
            failure = done.get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (failure != null) throw new AssertionError("Task failed", failure);
        return task.getResult();
    }

    /** Runs the action with the network gone: every connection the app opens is refused. */
    public static void offline(Runnable action) {
        ProxySelector online = ProxySelector.getDefault();
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
        try {
            action.run();
        } finally {
            ProxySelector.setDefault(online);
        }
    }

    /** The logged-in user's weeks as the app reads them (GET user; DataManager.weeks follows). */
    public static Weeks weeks() {
        return TestBackend.<Weeks>call(r -> dataManager().getStatus(r)).data;
    }
}
