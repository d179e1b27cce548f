package com.evberen.ottsdk.utils;

import android.util.Log;

import com.evberen.ottsdk.OttSDK;

/**
 * The SDK's log. Nothing is written unless OttSDK.setLogEnabled(true) was called.
 */
public class OttLog {

    private OttLog() {
    }

    public static void error(String tag, String message) {
        if (OttSDK.logEnabled) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
