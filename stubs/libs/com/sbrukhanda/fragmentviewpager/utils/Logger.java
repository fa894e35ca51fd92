/*
 * Stand-in for the FragmentViewPager library's Logger, which can't be had here: the members the
 * app calls, writing to Android's log.
 */
package com.sbrukhanda.fragmentviewpager.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
