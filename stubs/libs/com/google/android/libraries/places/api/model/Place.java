/*
 * Stand-in for Google Places' Place, which can't be had here: a place's id, address and position,
 * each null when not asked for. Serializable so it can ride in a result Intent.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class Place implements Serializable {

    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS, ADDRESS_COMPONENTS
    }

    private final String mId;
    private final String mAddress;
    private final LatLng mLatLng;

    public Place(String id, String address, LatLng latLng) {
        mId = id;
        mAddress = address;
        mLatLng = latLng;
    }

    public String getId() {
        return mId;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
