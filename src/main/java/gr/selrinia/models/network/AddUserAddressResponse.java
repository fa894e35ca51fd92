/*
 * Response to an add-address call: on top of the success flag and errors inherited from
 * BaseResponse, Gson fills the nested Address from the "data" object using the same keys as the
 * request, plus the id assigned to the address.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class AddUserAddressResponse extends BaseResponse {

    @SerializedName("data")
    private Address mAddress;

    public Address getAddress() {
        return mAddress;
    }

    /**
     * Only Gson populates these fields, since the class has no explicit constructor or setters;
     * any key absent from the JSON leaves its field null.
     */
    public static class Address {

        @SerializedName("id")
        private Integer mId;
        @SerializedName("address")
        private String mAddress;
        @SerializedName("street_number")
        private String mNumber;
        @SerializedName("city")
        private String mCity;
        @SerializedName("postal_code")
        private String mPostalCode;
        @SerializedName("floor")
        private String mFloor;
        @SerializedName("name")
        private String mName;
        /**
         * Coordinates are boxed Doubles, so a missing lat or long stays null instead of becoming
         * 0.0.
         */
        @SerializedName("lat")
        private Double mLat;
        @SerializedName("long")
        private Double mLong;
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
