package com.evberen.ott.adapters;

import com.evberen.ott.utils.CustomLog;

/** Writes the message, with the value appended, to the debug log under the tag. */
public class AdEventLogger {

    public static void log(StringBuilder message, Object value, String tag) {
        message.append(value);
        CustomLog.d(tag, message.toString());
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        log(message, value, tag);
    }

    public static void logEvent(StringBuilder message, Object value, String tag) {
        log(message, value, tag);
    }
}
