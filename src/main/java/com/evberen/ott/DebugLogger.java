package com.evberen.ott;

import com.evberen.ott.utils.CustomLog;

/**
 * Logs a label and a value at debug level under the given tag.
 */
public class DebugLogger {

    private DebugLogger() {
    }

    public static void log(String label, Object value, String tag) {
        CustomLog.d(tag, label + value);
    }
}
