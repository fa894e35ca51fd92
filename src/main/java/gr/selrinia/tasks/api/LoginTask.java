/*
 * Logs in with a username and password and yields a LoginData of user ID, name and API token.
 * onRequest wraps the credentials in a LoginRequest. onResponse descends from status to body, data
 * and user. It requires a non-null ID and a non-empty name and token, failing the task with a
 * specific message at the first one that is missing.
 */
package gr.selrinia.tasks.api;

import android.text.TextUtils;

import gr.selrinia.models.network.LoginRequest;
import gr.selrinia.models.network.LoginResponse;
import gr.selrinia.models.tasks.LoginData;
import gr.selrinia.network.NetworkManager;
import gr.selrinia.tasks.NetworkTask;

import retrofit2.Call;
import retrofit2.Response;

public class LoginTask extends NetworkTask<LoginResponse, LoginData> {
    private String mUsername;
    private String mPassword;

    public LoginTask(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    @Override
    protected Call<LoginResponse> onRequest() {
        LoginRequest request = new LoginRequest(mUsername, mPassword);
        return NetworkManager.getInstance().getApiResource().login(request);
    }

    @Override
    protected void onResponse(Response<LoginResponse> response) {
        if (!response.isSuccessful()) {
            failTask("Received unexpected Status Code [" + response.code() + "].");
            return;
        }

        LoginResponse responseBody = response.body();
        if (responseBody == null) {
            failTask("Response body is empty or corrupt.");
            return;
        }

        LoginResponse.Data data = responseBody.getData();
        if (data == null) {
            failTask("Response data is empty or corrupt.");
            return;
        }

        LoginResponse.User user = data.getUser();
        if (user == null) {
            failTask("Response data is empty or corrupt.");
            return;
        }

        Integer id = user.getId();
        if (id == null) {
            failTask("Response ID is NULL or corrupt.");
            return;
        }

        String name = user.getName();
        // TextUtils.isEmpty rejects both null and the empty string, so a blank name or token fails
        // the login even when the ID is present.
        if (TextUtils.isEmpty(name)) {
            failTask("Response Name is NULL or empty.");
            return;
        }

        String token = user.getApiToken();
        if (TextUtils.isEmpty(token)) {
            failTask("Response API token is NULL or empty.");
            return;
        }

        // Reached only when the ID, name and token have all passed their checks.
        setResult(new LoginData(id, name, token));
    }
}
