/*
 * Holds the reply to an address update, where "data" is a single address object rather than a
 * list. Gson fills it, and callers read it through getAddress() and the record's getters. The
 * record mirrors the entries of the user-addresses response but has no user id field.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class UpdateUserAddressResponse extends BaseResponse {

    @SerializedName("data")
    private Address mAddress;

    /**
     * Returns null when the reply has no "data" object; unlike the address-list getter, it creates
     * no default here.
     */
    public Address getAddress() {
        return mAddress;
    }

    public static class Address {

        @SerializedName("id")
        private Integer mId;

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
         * Coordinates are boxed Doubles, so a missing "lat" or "long" reads back as null.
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
