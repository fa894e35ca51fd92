/*
 * Stand-in for Google Maps' LatLng, which can't be had here: a point in degrees. Serializable so
 * the Places stand-in's Place can ride in an Intent.
 */
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
