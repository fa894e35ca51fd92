/*
 * Stand-in for Google Maps' Marker, which can't be had here: a marker kept in its map's list
 * until remove().
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final String mTitle;
    private final LatLng mPosition;
    private final Collection<Marker> mMap;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        mTitle = options.getTitle();
        mPosition = options.getPosition();
        mMap = map;
    }

    public void remove() {
        mMap.remove(this);
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
