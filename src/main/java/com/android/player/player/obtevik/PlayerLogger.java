/*
 * Sends player error messages to Android's error log under one fixed tag; String.valueOf logs a
 * null message as the text "null".
 */
package com.android.player.player.obtevik;

import android.util.Log;

/** The players' log. */
public final class PlayerLogger {

    private static final String TAG = "ObtevikPlayer";

    private PlayerLogger() {
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
