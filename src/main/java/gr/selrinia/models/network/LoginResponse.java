/*
 * Holds a login response: the "data" object wraps a "user" object carrying the id, name and API
 * token. Callers read these through getData().getUser() once Gson has filled the fields.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    /**
     * Lets a response be built around an existing Data without going through JSON parsing.
     */
    public LoginResponse(Data data) {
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
