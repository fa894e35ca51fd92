/*
 * Holds a get-user response whose "data" object wraps a single "user" object. Callers reach the
 * profile through getData().getUser(), and either step can yield null if its key is missing. The
 * User fields, including the API token, are filled by Gson and exposed only through getters.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetUserResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    /**
     * Lets code build a response around an existing Data without parsing JSON.
     */
    public GetUserResponse(Data data) {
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

        @SerializedName("email")
        private String mEmail;

        @SerializedName("mobile")
        private String mMobile;

        @SerializedName("name")
        private String mName;

        @SerializedName("height")
        private Float mHeight;

        /**
         * Parsed as a java.util.Date, so the "date_of_birth" text must match the date format of
         * the Gson instance that parses it.
         */
        @SerializedName("date_of_birth")
        private Date mDateOfBirth;

        @SerializedName("api_token")
        private String mApiToken;

        public Integer getId() {
            return mId;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getMobile() {
            return mMobile;
        }

        public String getName() {
            return mName;
        }

        public Float getHeight() {
            return mHeight;
        }

        public Date getDateOfBirth() {
            return mDateOfBirth;
        }

        public String getApiToken() {
            return mApiToken;
        }

    }

}
