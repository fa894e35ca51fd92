/*
 * Models the body of a user-addresses response: Gson fills the "data" array into a list of Address
 * records, and each record's fields map one-to-one onto JSON keys. Callers read the list through
 * getAddresses and each entry through read-only getters; only getAddresses assigns a field after
 * parsing.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetUserAddressesResponse extends BaseResponse {

    @SerializedName("data")
    private List<Address> mAddresses;

    /**
     * Never returns null: when the "data" key is absent or null, it stores and returns a new empty
     * list. Later calls return that same list instance.
     */
    public List<Address> getAddresses() {
        if (mAddresses == null) {
            mAddresses = new ArrayList<>();
        }
        return mAddresses;
    }

    public static class Address {

        @SerializedName("id")
        private Integer mId;

        @SerializedName("user_id")
        private Integer mUserId;

        @SerializedName("address")
        private String mAddress;

        @SerializedName("street_number")
        private String mNumber;

        @SerializedName("city")
        private String mCity;

        @SerializedName("floor")
        private String mFloor;

        @SerializedName("name")
        private String mName;

        /**
         * Latitude and longitude stay boxed Doubles, so an address without coordinates reads back
         * as null rather than 0.0.
         */
        @SerializedName("lat")
        private Double mLat;

        @SerializedName("long")
        private Double mLong;

        @SerializedName("postal_code")
        private String mPostalCode;

        @SerializedName("instructions")
        private String mInstructions;

        public Integer getId() {
            return mId;
        }

        public Integer getUserId() {
            return mUserId;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getNumber() {
            return mNumber;
        }

        public String getCity() {
            return mCity;
        }

        public String getFloor() {
            return mFloor;
        }

        public String getName() {
            return mName;
        }

        public Double getLat() {
            return mLat;
        }

        public Double getLong() {
            return mLong;
        }

        public String getPostalCode() {
            return mPostalCode;
        }

        public String getInstructions() {
            return mInstructions;
        }

    }

}
