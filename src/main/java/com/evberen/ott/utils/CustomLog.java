package com.evberen.ott.utils;

import android.util.Log;

/**
 * The app's log: each call goes to android.util.Log with the same tag and level. A null message
 * is logged as "null" rather than failing.
 */
public class CustomLog {

    private CustomLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
