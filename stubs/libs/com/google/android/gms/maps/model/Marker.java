/*
 * Stand-in for Google Maps' Marker, which can't be had here: a marker on a map that draws nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    public void remove() {
    }
}
