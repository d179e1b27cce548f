/*
 * Sends the library's messages to Android's Log under one fixed tag, at info or error level, and
 * can include a throwable's stack trace.
 */
package com.jalrilin.analytics_unified;

import android.util.Log;

public final class LogManager {


    static final String TAG = "my_anlytics_handler";

    public static void logInfo(String logString) {
        android.util.Log.i(TAG, logString);
    }

    public static void logErrorWithThrowable(String message, Throwable thr) {
        Log.e(TAG, message, thr);
    }

    public static void logError(String logString) {
        android.util.Log.e(TAG, logString);

    }

}
