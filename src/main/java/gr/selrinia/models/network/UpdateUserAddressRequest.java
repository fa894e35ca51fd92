/*
 * Request body for saving a user address. Gson serializes it under the same JSON keys that address
 * responses use, including "long" for longitude.
 */
package gr.selrinia.models.network;

import com.google.gson.annotations.SerializedName;

public class UpdateUserAddressRequest {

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

    @SerializedName("lat")
    private Double mLat;

    @SerializedName("long")
    private Double mLong;

    @SerializedName("instructions")
    private String mInstructions;

    /**
     * Stores each argument as given, with no checks. Several consecutive parameters are Strings,
     * so swapping number, city, postalCode, floor or name still compiles and sends values under
     * the wrong keys.
     */
    public UpdateUserAddressRequest(Integer id, String address, String number, String city, String postalCode,
                                    String floor, String name, Double lat, Double lon, String instructions) {
        mId = id;
        mAddress = address;
        mNumber = number;
        mCity = city;
        mPostalCode = postalCode;
        mFloor = floor;
        mName = name;
        mLat = lat;
        mLong = lon;
        mInstructions = instructions;
    }

}
