/*
 * Holds a PIN activation response shaped like the login one: "data" wraps a "user" with id, name
 * and API token. Callers read these through getData().getUser().
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class PinActivationResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    /**
     * Lets a response be built around an existing Data without parsing JSON.
     */
    public PinActivationResponse(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public static class Data {

        @SerializedName("user")
        private User mUser;

        public User getUser() {
            return mUser;
        }
    }

    public static class User {

        /**
         * Boxed Integer, so a missing "id" key reads back as null.
         */
        @SerializedName("id")
        private Integer mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("api_token")
        private String mApiToken;

        public Integer getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getApiToken() {
            return mApiToken;
        }

    }

}
