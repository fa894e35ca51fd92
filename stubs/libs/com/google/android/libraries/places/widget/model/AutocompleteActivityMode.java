/*
 * Stand-in for Google Places' AutocompleteActivityMode, which can't be had here. The stand-in
 * AutocompleteActivity always fills the screen.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
