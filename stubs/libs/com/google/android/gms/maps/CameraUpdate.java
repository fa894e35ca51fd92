/*
 * Stand-in for Google Maps' CameraUpdate, which can't be had here: a camera move on a map that
 * draws nothing.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
