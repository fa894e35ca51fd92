/*
 * Holds a registration response in which "data" wraps a "registration" object. That object gives
 * the new registration's id and the mobile number it was made for, read through
 * getData().getRegistration().
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class RegistrationResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    /**
     * Lets a response be built around an existing Data without parsing JSON.
     */
    public RegistrationResponse(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public static class Data {

        @SerializedName("registration")
        private Registration mRegistration;

        public Registration getRegistration() {
            return mRegistration;
        }

    }

    public static class Registration {

        @SerializedName("id")
        private Integer mId;

        @SerializedName("mobile")
        private String mMobile;

        public Integer getId() {
            return mId;
        }

        public String getMobile() {
            return mMobile;
        }

    }

}
