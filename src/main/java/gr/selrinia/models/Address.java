/*
 * Serializable value object for a street address with an optional id, floor, label, delivery
 * instructions and coordinates. The three shorter constructors all delegate to the full one and
 * pass null for whatever they don't supply, so an address built through them has no id until setId
 * is called. hasCoordinates tells whether both latitude and longitude are set, and toString joins
 * street, number, city and postal code into one display line.
 */
package gr.selrinia.models;

import android.text.TextUtils;

import gr.selrinia.models.tasks.GooglePlaceData;

import java.io.Serializable;

/**
 * Holds information about an address.
 */
public class Address implements Serializable {

    /**
     * Null until set, since the three shorter constructors pass null for it.
     */
    private Integer mId;
    private String mStreetName;
    private String mStreetNumber;
    private String mCity;
    private String mPostalcode;
    private String mFloor;
    private String mName;
    private String mInstructions;
    /**
     * Boxed so a missing coordinate is null rather than 0.0; hasCoordinates relies on that.
     */
    private Double mLatitude;
    private Double mLongitude;

    /**
     * Street, number, city and postal code only; id, floor, name, instructions and coordinates
     * stay null.
     */
    public Address(final String streetName,
                   final String streetNumber,
                   final String city,
                   final String postalCode) {
        this(null, streetName, streetNumber, city, postalCode, null, null, null, null, null);
    }
    /**
     * Like the four-field constructor, but with coordinates.
     */
    public Address(final String streetName,
                   final String streetNumber,
                   final String city,
                   final String postalCode,
                   final Double latitude, final Double longitude) {
        this(null, streetName, streetNumber, city, postalCode, null, null, null, latitude, longitude);
    }
    /**
     * Copies street name, street number, locality (stored as the city), postal code and
     * coordinates from the place data; data must not be null.
     */
    public Address(final GooglePlaceData data) {
        this(null, data.getStreetName(), data.getStreetNumber(), data.getLocality(),
                data.getPostalCode(), null, null, null,
                data.getLatitude(), data.getLongitude());
    }
    /**
     * Full constructor that the other three delegate to; every argument may be null.
     */
    public Address(final Integer id,
            final String streetName,
            final String streetNumber,
            final String city,
            final String postalcode,
            final String floor,
            final String name,
            final String instructions,
            final Double latitude,
            final Double longitude) {
        this.mId = id;
        this.mStreetName = streetName;
        this.mStreetNumber = streetNumber;
        this.mCity = city;
        this.mPostalcode = postalcode;
        this.mFloor = floor;
        this.mName = name;
        this.mInstructions = instructions;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public String getStreetName() {
        return mStreetName;
    }

    public void setStreetName(String streetName) {
        this.mStreetName = streetName;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.mStreetNumber = streetNumber;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getFloor() {
        return mFloor;
    }

    public void setFloor(String floor) {
        this.mFloor = floor;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getInstructions() {
        return mInstructions;
    }

    public void setInstructions(String instructions) {
        this.mInstructions = instructions;
    }

    /**
     * True only when both values are non-null; a latitude without a longitude counts as no
     * coordinates.
     */
    public boolean hasCoordinates() {
        return (getLatitude() != null && getLongitude() != null);
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    public String getPostalCode() {
        return mPostalcode;
    }

    public void setPostalCode(String postalcode) {
        this.mPostalcode = postalcode;
    }

    @Override
    public String toString() {
        // Number and city are added only when non-empty, while the postal code is always appended;
        // for street "S", number "12", city "C" and postal code "P" the result is "S 12, C P", and
        // with an empty number and city it is "S P".
        StringBuilder sb = new StringBuilder(getStreetName());
        if (!TextUtils.isEmpty(getStreetNumber())) {
            sb.append(" ").append(getStreetNumber());
        }
        if (!TextUtils.isEmpty(getCity())) {
            sb.append(", ").append(getCity());
        }
        sb.append(" ").append(getPostalCode());
        return sb.toString();
    }
}
