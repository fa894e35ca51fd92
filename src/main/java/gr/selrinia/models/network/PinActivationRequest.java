/*
 * Request body that Gson serializes to a JSON object with "pin" and "password" keys; it has no
 * getters.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class PinActivationRequest {

    @SerializedName("pin")
    private String mPin;

    @SerializedName("password")
    private String mPassword;

    public PinActivationRequest(String pin, String password) {
        mPin = pin;
        mPassword = password;
    }

}
