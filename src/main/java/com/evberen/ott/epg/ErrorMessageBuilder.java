package com.evberen.ott.epg;

import android.app.Activity;
import android.widget.Toast;

import com.evberen.ottsdk.model.Error;

/**
 * Tells the user what went wrong: the server's error message as a toast, short (0) or long (1).
 * It hands back a builder holding the prefix, for the error log line that follows.
 */
public class ErrorMessageBuilder {

    public static StringBuilder build(Error error, Activity activity, int duration, String prefix) {
        if (activity != null && !activity.isFinishing() && error != null && error.getMessage() != null) {
            Toast.makeText(activity, error.getMessage(), duration).show();
        }
        return new StringBuilder(prefix);
    }
}
