/*
 * Request body for adding a user address; Gson serializes each private field under its
 * @SerializedName key, so the Java field names never reach the wire. All values come in through
 * the constructor and no getters exist.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class AddUserAddressRequest {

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

    @SerializedName("lat")
    private Double mLat;

    /**
     * Mapped to the JSON key "long"; the constructor parameter is named long_ because long is a
     * reserved word in Java.
     */
    @SerializedName("long")
    private Double mLong;

    @SerializedName("instructions")
    private String mInstructions;

    public AddUserAddressRequest(String address, String number, String city, String postalCode, String floor, String name, Double lat, Double long_, String instructions) {
        mAddress = address;
        mNumber = number;
        mCity = city;
        mPostalCode = postalCode;
        mFloor = floor;
        mName = name;
        mLat = lat;
        mLong = long_;
        mInstructions = instructions;
    }
}
