/*
 * The constructor sets both fields, which have no getters; only Gson reads them, by reflection,
 * when the request body is serialized.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Login credentials, sent as {mobile, password}.
 */
public class LoginRequest {

    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("password")
    private String mPassword;

    public LoginRequest(String mobile, String password) {
        mMobile = mobile;
        mPassword = password;
    }
}
