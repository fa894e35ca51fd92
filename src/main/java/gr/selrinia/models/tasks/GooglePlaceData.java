/*
 * Immutable holder for one place's address parts: street name and number, locality, country,
 * postal code and coordinates. The constructor sets them all once, and they are only read
 * afterwards. Unlike the network models, it carries no JSON annotations.
 */
package gr.selrinia.models.tasks;

public class GooglePlaceData {

    private String mStreetName;

    private String mStreetNumber;

    private String mLocality;

    private String mCountry;

    private String mPostalCode;

    /**
     * Boxed Doubles, so a place without coordinates can hold null here.
     */
    private Double mLatitude;

    private Double mLongitude;

    public GooglePlaceData(String streetName, String streetNumber, String locality, String country,
                           String postalCode, Double latitude, Double longitude) {
        mStreetName = streetName;
        mStreetNumber = streetNumber;
        mLocality = locality;
        mCountry = country;
        mPostalCode = postalCode;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getStreetName() {
        return mStreetName;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public String getLocality() {
        return mLocality;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

}
