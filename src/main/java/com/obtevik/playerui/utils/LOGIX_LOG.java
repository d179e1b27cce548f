/*
 * Static wrappers over Android's Log at error, info and verbose levels; each passes the message
 * through String.valueOf, so a null message logs as "null".
 */
package com.obtevik.playerui.utils;

import android.util.Log;

/** The player UI's log. */
public final class LOGIX_LOG {

    private LOGIX_LOG() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
