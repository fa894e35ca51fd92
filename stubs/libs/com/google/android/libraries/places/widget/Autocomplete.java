/*
 * Stand-in for Google Places' Autocomplete, which can't be had here: builds the Intent that starts
 * the stand-in AutocompleteActivity and reads the Place or Status from its result.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_PLACE = "places.place";
    static final String EXTRA_STATUS = "places.status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return (Status) intent.getSerializableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {

        private final ArrayList<Place.Field> mFields;

        /**
         * The mode is FULLSCREEN, the only one. The fields are those the returned Place fills.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mFields = new ArrayList<>(fields);
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra(EXTRA_FIELDS, mFields);
        }
    }
}
