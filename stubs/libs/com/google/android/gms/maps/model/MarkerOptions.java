/*
 * Stand-in for Google Maps' MarkerOptions, which can't be had here: the title and position of a
 * marker to add, set fluently (the map draws no marker).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }
}
