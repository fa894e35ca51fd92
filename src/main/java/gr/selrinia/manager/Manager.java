/*
 * Base for the API managers: builds OkHttp calls for GET, POST, PUT and PATCH with JSON or
 * multipart bodies, parses replies into JSONObject, and holds a main-thread Handler for delivering
 * results. Every call passes through one RequestInterceptor per manager, which adds the JSON
 * headers and, once credentials are set, a Basic Authorization header from the user id and API
 * token. Credentials are read from the stored user in the constructor.
 */
package gr.selrinia.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import gr.selrinia.common.Utils;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Super class for managers with core functionality
 */

public class Manager {
    /**
     * Holds the application context, so a manager does not keep an Activity alive.
     */
    protected Context context;
    /**
     * Bound to the main looper so subclasses can move results off OkHttp's worker threads onto the
     * UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance is shared by every client this manager builds, so credentials set on it apply
     * to all of its requests.
     */
    private RequestInterceptor mRequestInterceptor;

    /**
     * Throws if context is null, since getApplicationContext is called on it. When no user is
     * stored, the interceptor keeps null credentials and requests go out without an Authorization
     * header.
     */
    public Manager(Context context, AccountManager accountManager) {
        this.context = context.getApplicationContext();
        mRequestInterceptor = new RequestInterceptor();

        if (accountManager.isLoggedIn())
            mRequestInterceptor.setCredentials(
                    String.valueOf(accountManager.getUser().getId()),
                    accountManager.getUser().getApiToken()
            );
    }

    private static OkHttpClient.Builder configureToIgnoreCertificate(OkHttpClient.Builder builder) {
        try {
            TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
        }

        return builder;
    }

    /**
     * Builds a new client for each request with 30-second read and connect timeouts. The request
     * interceptor runs before the logging one, and the logging one is set to NONE, so it prints
     * nothing.
     */
    private Call getClient(okhttp3.Request request) {
        return new OkHttpClient.Builder()
                .addInterceptor(mRequestInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .build()
                .newCall(request);
    }

    protected Call createGet(String url) {
        return getClient(new okhttp3.Request.Builder().url(url).build());
    }

    /**
     * The body is serialized with toString at this point, so later changes to the JSONObject do
     * not reach the request.
     */
    protected Call createPost(String url, JSONObject body) {
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, body.toString());
        return getClient(new okhttp3.Request.Builder().url(url).post(requestBody).build());
    }

    protected Call createPatch(String url, JSONObject body) {
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, body.toString());
        return getClient(new okhttp3.Request.Builder().url(url).patch(requestBody).build());
    }

    protected Call createPut(String url, JSONObject body) {
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, body.toString());
        return getClient(new okhttp3.Request.Builder().url(url).put(requestBody).build());
    }

    /**
     * The caller prepares the multipart builder; it is built here, just before the request is
     * made.
     */
    protected Call createPost(String url, MultipartBody.Builder body) {
        MultipartBody requestBody = body.build();

        return getClient(new okhttp3.Request.Builder().url(url).post(requestBody).build());
    }

    /**
     * Reads the body once (string consumes it), so callers must use the returned object instead of
     * the body. An absent, empty or non-JSON body yields an empty JSONObject, so callers can call
     * toString and opt methods without a null check.
     */
    JSONObject getJSONObject(Response response) {
        JSONObject result = new JSONObject();

        try {
            if (response.body() != null)
                result = new JSONObject(response.body().string());
            // The body is not logged, since it may carry the user's API token
            Utils.logE("Result\nCode " + response.code() + " --> " + response.request().url());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.logE("Result\nCode " + response.code() + " --> " + response.request().url() + " --> \n" + "{}");
        }

        return result;
    }

    /**
     * A request interceptor that sets common headers and authorization for further processing by
     * the {@link okhttp3.OkHttpClient} instance.
     */
    public class RequestInterceptor implements Interceptor {
        /**
         * Stored as "id:token"; while null, no Authorization header is added.
         */
        private String mCredentials;

        /**
         * Sets credentials to be used for API communication.
         *
         * @param username Current user's ID.
         * @param password Current user's API token.
         */
        public void setCredentials(String username, String password) {
            // A null or empty id or token throws, so mCredentials is never set with a missing
            // part.
            if (TextUtils.isEmpty(username))
                throw new NullPointerException("Argument [username] cannot NULL or empty.");

            if (TextUtils.isEmpty(password))
                throw new NullPointerException("Argument [password] cannot NULL or empty.");

            mCredentials = username + ":" + password;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Request original = chain.request();
            Request.Builder builder = original.newBuilder()

                    // Common headers
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("Accept-Charset", "UTF-8");

            // NO_WRAP keeps the Base64 text on one line, as a header value needs. For example,
            // "5:abc" becomes "Basic NTphYmM=".
            if (mCredentials != null) {
                // Authorization header (user's credentials in base64)
                final String auth = "Basic " + Base64.encodeToString(mCredentials.getBytes(), Base64.NO_WRAP);
                builder.addHeader("Authorization", auth);
            }

            return chain.proceed(builder.build());
        }
    }
}
