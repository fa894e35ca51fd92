/*
 * Request body that Gson serializes to a JSON object holding the given "email" and "mobile"
 * strings, stored without checks.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class ValidateEmailAndMobileRequest {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("mobile")
    private String mMobile;

    public ValidateEmailAndMobileRequest(String email, String mobile) {
        mEmail = email;
        mMobile = mobile;
    }

}
