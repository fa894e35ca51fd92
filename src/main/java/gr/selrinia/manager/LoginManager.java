/*
 * Sends the app's account calls to the REST API: login, registration checks and PIN steps,
 * password resets and changes, and reading or updating the user. Each call is an asynchronous
 * OkHttp call built by Manager's request helpers. Each method builds its request, enqueues it,
 * parses the reply with getJSONObject in the OkHttp callback, and posts the outcome to the main
 * thread through handler. A network failure reaches the caller as -1. An HTTP error becomes a
 * small code when the body holds a known error token, and otherwise the HTTP status. Only login
 * writes shared state, storing the user and API credentials through AccountManager.
 */
package gr.selrinia.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.selrinia.models.DietProfile;
import gr.selrinia.models.User;
import gr.selrinia.models.UserM;
import gr.selrinia.network.NetworkManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends Manager {

    /**
     * Kept apart from the copy handed to super so that login can store the user and credentials
     * once a response arrives.
     */
    private AccountManager accountManager;

    public LoginManager(Context context, AccountManager accountManager) {
        super(context, accountManager);
        this.accountManager = accountManager;
        }


/**
 * The callback's onSuccess gets an empty string. onFailed gets 1 for LOGIN_FAILED, 2 for
 * USER_ACCOUNT_DISABLED, the HTTP status for other errors, or -1 when no response arrived.
 */
public void login(String mobile, String password, SimpleConnectionCallback<String> callback) {
        String url = NetworkManager.API_URL + "login";

        JSONObject body = new JSONObject();
        // JSONObject.put only throws for a null key or a non-finite number, so string values do
        // not reach the catch. Even after a catch, the request is sent with whatever keys were
        // already put.
        try {
        body.put("mobile", mobile);
        body.put("password", password);
        } catch (JSONException e) {
        e.printStackTrace();
        }

        // enqueue runs the callback on an OkHttp worker thread, which is why every result below is
        // posted through handler to the main thread.
        createPost(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject result = getJSONObject(response);
        // Only 200 and 201 count as success here, so any other 2xx status falls into the error
        // branch.
        if (response.code() == 200 || response.code() == 201) {
        // OK
        JSONObject u = result.optJSONObject("data").optJSONObject("user");
        // Only id, name, remaining_weeks and api_token come from the response; the other
        // constructor arguments are fixed values.
        User user = new User(
        u.optInt("id"), "", "",
        u.optString("name"), u.optInt("remaining_weeks"),
        0, new Date(), u.optString("api_token")
        );
        // After storing, isLoggedIn sees the user. setApiCredentials then hands the id and token
        // to NetworkManager, while this instance's interceptor keeps what it took in its
        // constructor.
        accountManager.storeUser(user);
        accountManager.setApiCredentials(user.getId(), user.getApiToken());

        if (callback != null)
        handler.post(() -> callback.onSuccess(""));
        } else {
        if (callback != null) {
        int code = response.code();
        // Tokens are matched anywhere in the serialized body, and the first listed wins if both
        // appear. For example, a 401 whose body holds LOGIN_FAILED reaches the caller as 1.
        if (result.toString().contains("LOGIN_FAILED")) {
        code = 1;
        } else if (result.toString().contains("USER_ACCOUNT_DISABLED")) {
        code = 2;
        }
// A lambda can only capture an effectively final variable, hence this copy of code; later methods
// use the same pattern.
final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }



/**
 * A failure arrives as an Error whose code starts as the HTTP status, or -1 without a response.
 * Its message is the description of the first entry in errors, when one is present.
 */
public void checkEmailAndPhone(String email, String mobile, SimpleConnection2Callback<String> callback) {
        String url = NetworkManager.API_URL + "registrations/validation";

        JSONObject body = new JSONObject();
        try {
        body.put("email", email);
        body.put("mobile", mobile);
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPost(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(new gr.selrinia.models.Error(-1)));
        }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject result = getJSONObject(response);
        if (response.code() == 200 || response.code() == 201) {
        // OK
        if (callback != null)
        handler.post(() -> callback.onSuccess(""));
        } else {
        if (callback != null) {
        gr.selrinia.models.Error error = new gr.selrinia.models.Error(response.code());
        // If errors or its first entry is missing, an opt call returns null and the next call in
        // the chain throws; the catch leaves the message unset.
        try {
        error.message = result.optJSONArray("errors").optJSONObject(0).optString("description");
        } catch (Exception ignored) {
        }

        // The combined check must come first, or a body holding both tokens would stop at 900.
        // Both tokens give 902, mobile only 900, email only 901, and an invalid email 903; any
        // other body keeps the HTTP status.
        if (result.toString().contains("REGISTRATION_MOBILE_EXISTS") &&
        result.toString().contains("REGISTRATION_EMAIL_EXISTS")) {
        error.code = 902;
        } else if (result.toString().contains("REGISTRATION_MOBILE_EXISTS")) {
        error.code = 900;
        } else if (result.toString().contains("REGISTRATION_EMAIL_EXISTS")) {
        error.code = 901;
        } else if (result.toString().contains("REGISTRATION_EMAIL_INVALID")) {
        error.code = 903;
        }

        handler.post(() -> callback.onFailed(error));
        }
        }
        }
        });
        }



/**
 * Starts a password reset for the mobile number. On success the caller gets the new reset id as
 * text (id 57 gives "57"), the form setNewPassword takes for its path.
 */
public void getPin(String mobile, SimpleConnectionCallback<String> callback) {
        String url = NetworkManager.API_URL + "password-resets";

        JSONObject body = new JSONObject();
        try {
        body.put("mobile", mobile);
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPost(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        JSONObject result = getJSONObject(response);
        if (response.code() == 200 || response.code() == 201) {
        // OK
        if (callback != null) {
        // Stays 0 if data or password_reset is missing, because the null from an opt call makes
        // the chain throw into the empty catch.
        int id = 0;
        try {
        id = result.optJSONObject("data").optJSONObject("password_reset").optInt("id");
        } catch (Exception ignored) {
        }
final int finalId = id;
        handler.post(() -> callback.onSuccess(finalId + ""));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        // Too many attempts maps to 1 and an unknown user to 2; other errors keep the HTTP status.
        if (result.toString().contains("PASSWORD_RESET_TOO_MANY_ATTEMPTS")) {
        code = 1;
        } else if (result.toString().contains("PASSWORD_RESET_USER_NOT_FOUND")) {
        code = 2;
        }
final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }



/**
 * Asks the server to send the registration PIN again. The POST carries an empty JSON object, and
 * success passes null to the callback.
 */
public void resetPin(int registrationId, SimpleConnectionCallback<String> callback) {
final String url = NetworkManager.API_URL + "registrations/" + registrationId + "/resend-pin";

final JSONObject body = new JSONObject();

        createPost(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        if (response.code() == 200 || response.code() == 201) {
        // OK
        if (callback != null) {
        handler.post(() -> callback.onSuccess(null));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        // REGISTRATION_NOT_FOUND maps to 1 and REGISTRATION_TOO_MANY_ATTEMPTS to 2, the reverse of
        // the numbering getPin uses.
        if (result.toString().contains("REGISTRATION_NOT_FOUND")) {
        code = 1;
        } else if (result.toString().contains("REGISTRATION_TOO_MANY_ATTEMPTS")) {
        code = 2;
        }

final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }



/**
 * Confirms a registration with its PIN and sets the password; success passes null to the callback.
 */
public void activatePin(int registrationId, String pin, String password, SimpleConnectionCallback<String> callback) {
        final String url = NetworkManager.API_URL + "registrations/" + registrationId + "/pin";

final JSONObject body = new JSONObject();
        try {
        body.put("pin", pin);
        body.put("password", password);
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPost(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        if (response.code() == 200 || response.code() == 201) {
        // OK
        if (callback != null) {
        handler.post(() -> callback.onSuccess(null));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        // These are two separate ifs rather than else-if, so when a body holds both tokens the
        // later check wins and the caller gets 2.
        if (result.toString().contains("REGISTRATION_INVALID_PIN")) {
        code = 1;
        }
        if (result.toString().contains("REGISTRATION_NOT_FOUND")) {
        code = 2;
        }

final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }



/**
 * Completes a password reset. passwordResetId goes into the path as given, so getPin's success
 * string fits it directly. An invalid PIN maps to 1; other errors keep the HTTP status.
 */
public void setNewPassword(String passwordResetId, String pin, String password, SimpleConnectionCallback<String> callback) {
        final String url = NetworkManager.API_URL + "password-resets/" + passwordResetId + "/pin";

final JSONObject body = new JSONObject();
        try {
        body.put("pin", pin);
        body.put("password", password);
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPost(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        if (response.code() == 200 || response.code() == 201) {
        // OK
        if (callback != null) {
        handler.post(() -> callback.onSuccess(null));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        if (result.toString().contains("PASSWORD_RESET_INVALID_PIN")) {
        code = 1;
        }

final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }



/**
 * Reads the current user, relying on the credentials this manager's interceptor took at
 * construction for authorization.
 */
public void getUser(SimpleConnectionCallback<UserM> callback) {
final String url = NetworkManager.API_URL + "user";

        createGet(url).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        // Unlike most methods here, any 2xx status counts as success.
        if (response.isSuccessful()) {
        // OK
        if (callback != null) {
        Gson gson = new Gson();
        Type userType = new TypeToken<UserM>(){}.getType();
        // optString on a nested object returns its JSON text, which Gson maps onto UserM. A
        // missing data field gives an empty string, which Gson turns into null.
        final UserM user = gson.fromJson(result.optString("data"), userType);
        handler.post(() -> callback.onSuccess(user));
        }
        } else {
        if (callback != null) {
        // A disabled account becomes 1001 and AUTH_FAILED becomes 1002, outside the range of HTTP
        // statuses. The disabled check runs first.
        if (result.toString().contains("USER_ACCOUNT_DISABLED")) {
        handler.post(() -> callback.onFailed(1001));
        } else if (result.toString().contains("AUTH_FAILED")) {
        handler.post(() -> callback.onFailed(1002));
        } else {
        handler.post(() -> callback.onFailed(response.code()));
        }
        }
        }
        }
        });
        }



/**
 * Sends the profile for the user's next week with PUT. Success passes the parsed response body;
 * errors pass the HTTP status unchanged.
 */
public void updateUserDietProfile(DietProfile dietProfile, SimpleConnectionCallback<JSONObject> callback) {
final String url = NetworkManager.API_URL + "user/weeks/next";

// SimpleDateFormat uses the device's default time zone, so wakeUp, read as epoch milliseconds, is
// sent as local wall-clock time such as 07:30.
final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

final JSONObject body = new JSONObject();
        try {
        body.put("weight", dietProfile.weight);
        body.put("meals_per_day", dietProfile.meals);
        body.put("wake_up_time", sdf.format(new Date(dietProfile.wakeUp)));
        body.put("water_intake", dietProfile.water);

        // Goals 0, 1 and 2 map to the server's names; any other value leaves goal out of the body.
        switch (dietProfile.goal) {
        case 0:
        body.put("goal", "weight_loss");
        break;
        case 1:
        body.put("goal", "body_tightening");
        break;
        case 2:
        body.put("goal", "weight_maintenance");
        break;
        }
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPut(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        if (response.code() == 200 || response.code() == 201) {
        // OK
        if (callback != null) {
        handler.post(() -> callback.onSuccess(result));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        handler.post(() -> callback.onFailed(code));
        }
        }
        }
        });
        }



/**
 * Sends the old and new password with PUT; INVALID_PASSWORD in the error body maps to 1.
 */
public void changePassword(String oldPassword, String password, SimpleConnectionCallback<JSONObject> callback) {
final String url = NetworkManager.API_URL + "user/password";

final JSONObject body = new JSONObject();
        try {
        body.put("password", password);
        body.put("old_password", oldPassword);
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPut(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        if (response.isSuccessful()) {
        // OK
        if (callback != null) {
        handler.post(() -> callback.onSuccess(result));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        if (result.toString().contains("INVALID_PASSWORD")) {
        code = 1;
        }
final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }



/**
 * Updates name and email with PATCH. A null argument leaves its key out, so only the given fields
 * are sent. VALIDATION_FAILED maps to 1.
 */
public void changeUser(String name, String email, SimpleConnectionCallback<JSONObject> callback) {
final String url = NetworkManager.API_URL + "user";

final JSONObject body = new JSONObject();
        try {
        if (name != null) {
        body.put("name", name);
        }
        if (email != null) {
        body.put("email", email);
        }
        } catch (JSONException e) {
        e.printStackTrace();
        }

        createPatch(url, body).enqueue(new okhttp3.Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null)
        handler.post(() -> callback.onFailed(-1));
        }

    @Override
    public void onResponse(Call call, Response response) {
        final JSONObject result = getJSONObject(response);
        if (response.isSuccessful()) {
        // OK
        if (callback != null) {
        handler.post(() -> callback.onSuccess(result));
        }
        } else {
        if (callback != null) {
        int code = response.code();
        if (result.toString().contains("VALIDATION_FAILED")) {
        code = 1;
        }
final int finalCode = code;
        handler.post(() -> callback.onFailed(finalCode));
        }
        }
        }
        });
        }
}
