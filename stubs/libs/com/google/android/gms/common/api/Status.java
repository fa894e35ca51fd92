/*
 * Stand-in for Google Play services' Status, which can't be had here: why a call failed.
 * Serializable so it can ride in a result Intent.
 */
package com.google.android.gms.common.api;

import java.io.Serializable;

public final class Status implements Serializable {

    private final String mStatusMessage;

    public Status(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
