/*
 * Writes the SDK's debug messages to Android's log under one fixed tag.
 */
package com.ixtania;

import android.util.Log;

/** The SDK's debug log. */
public final class DebugLog {

    private static final String TAG = "Ixtania";

    private DebugLog() {
    }

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
