/*
 * Holds the app's single HTTP setup: one OkHttpClient with a header interceptor and 20-second
 * timeouts, shared by two Retrofit services, one for the backend and one for Places. initialize
 * must run before getInstance, and each call to initialize builds a fresh instance. Credentials
 * passed to setCredentials are stored in the interceptor and sent as Basic authentication on every
 * later request. Connectivity checks use the application context kept at construction.
 */
package gr.selrinia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import gr.selrinia.utils.JsonParser;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {

    private final static String TAG = NetworkManager.class.getSimpleName();

    /**
     * The backend's base URL, also used by LoginManager and DataManager. The system property
     * api.url points runs and tests at another server.
     */
    public final static String API_URL = System.getProperty("api.url", "https://app.foodservice.example/api/v1/");

    /**
     * Base URL of the Places web service, which the places.url system property can override in the
     * same way as API_URL.
     */
    private final static String GOOGLE_PLACES_URL = System.getProperty("places.url", "https://maps.googleapis.com/maps/api/");

    /**
     * Set only by initialize; getInstance throws until then.
     */
    private static NetworkManager sInstance;

    private RequestInterceptor mRequestInterceptor;

    /**
     * Application context taken from the one passed in, kept so isConnectedToInternet() can work
     * without a caller-supplied context.
     */
    private Context mApplicationContext;

    private ApiResource mApiResource;

    private Retrofit mApiRetrofit;

    private Retrofit mGooglePlacesRetrofit;

    private GooglePlacesResource mGooglePlacesResource;

    private NetworkManager(Context context) {
        mApplicationContext = context.getApplicationContext();
        mRequestInterceptor = new RequestInterceptor();
        // The header interceptor is added before the logging one, so the logger sees the added
        // headers; at level NONE it logs nothing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mRequestInterceptor)
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .build();
        // Both services use JsonParser's Gson to map JSON bodies to and from the model classes.
        mApiRetrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonParser.getGson()))
                .build();
        mApiResource = mApiRetrofit.create(ApiResource.class);
        // Reuses okHttpClient, so Places requests also pass through the header interceptor,
        // including any Authorization header.
        mGooglePlacesRetrofit = new Retrofit.Builder()
                .baseUrl(GOOGLE_PLACES_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonParser.getGson()))
                .build();
        mGooglePlacesResource = mGooglePlacesRetrofit.create(GooglePlacesResource.class);
    }

    /**
     * Replaces any earlier instance, and credentials set on the old one do not carry over because
     * the new one gets a new interceptor.
     */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }
        sInstance = new NetworkManager(context);
    }

    public static NetworkManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call NetworkManager.initialize() prior calling this method.");
        }
        return sInstance;
    }

    /**
     * Builds an SSLContext from the platform's default trust managers and installs its socket
     * factory on the builder.
     */
    private static OkHttpClient.Builder configureToIgnoreCertificate(OkHttpClient.Builder builder) {
        try {
            // Use the platform's default trust managers so certificate chains are still validated
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // The first default trust manager is cast to X509TrustManager; if any step throws, the
            // builder is returned without a socket factory set.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
        }
        return builder;
    }

    /**
     * Returns true at the first connected network whose type is Wi-Fi or mobile; connected
     * networks of other types are skipped, and false comes back if none match.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
            if (networkInfo.isConnected()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI: {
                        return true;
                    }
                    case ConnectivityManager.TYPE_MOBILE: {
                        return true;
                    }
                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty username or password throws NullPointerException from the interceptor, and
     * the stored credentials stay unchanged.
     */
    public void setCredentials(String username, String password) {
        mRequestInterceptor.setCredentials(username, password);
    }

    public ApiResource getApiResource() {
        return mApiResource;
    }

    public GooglePlacesResource getGooglePlacesResource() {
        return mGooglePlacesResource;
    }

    public boolean isConnectedToInternet() {
        return isConnectedToInternet(mApplicationContext);
    }

    private class RequestInterceptor implements Interceptor {

        private String mCredentials;

        /**
         * The pair is joined with a colon, so username "a" and password "b" store "a:b", which
         * intercept encodes as "YTpi".
         */
        public void setCredentials(String username, String password) {
            if (TextUtils.isEmpty(username)) {
                throw new NullPointerException("Argument [username] cannot NULL or empty.");
            }
            if (TextUtils.isEmpty(password)) {
                throw new NullPointerException("Argument [password] cannot NULL or empty.");
            }
            this.mCredentials = username + ':' + password;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // mCredentials is read on every call, so setCredentials affects only requests made
            // after it returns.
            Request.Builder requestBuilder = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("Accept-Charset", "UTF-8");
            // Until setCredentials succeeds no Authorization header is sent; NO_WRAP keeps the
            // Base64 text on one line, as a header value needs.
            if (mCredentials != null) {
                requestBuilder.addHeader("Authorization", "Basic " + Base64.encodeToString(mCredentials.getBytes(), Base64.NO_WRAP));
            }
            return chain.proceed(requestBuilder.build());
        }
    }
}
