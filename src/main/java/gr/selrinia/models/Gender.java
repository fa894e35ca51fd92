/*
 * Lists the two genders, each tied to a string resource so getTitle returns its localized label
 * through the given context.
 */
package gr.selrinia.models;

import android.content.Context;

import gr.selrinia.R;

/**
 * Defines info about Gender.
 */
public enum Gender {
    MALE(R.string.male),
    FEMALE(R.string.female);

    private int mTitleResId;

    Gender(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public String getTitle(Context context) {
        return context.getString(this.mTitleResId);
    }
}
