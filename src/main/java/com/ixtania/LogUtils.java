package com.ixtania;

import android.util.Log;

/** The SDK's log lines and the failures it reports. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void report(Throwable error) {
        Log.e("Ixtania", "failure", error);
    }
}
