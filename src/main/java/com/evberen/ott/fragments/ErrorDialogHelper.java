package com.evberen.ott.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evberen.ott.R;
import com.evberen.ottsdk.model.Error;

/**
 * Tells the user what went wrong with a request: the server's message, or the general error text
 * when it sent none. The int is the Toast length (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
public final class ErrorDialogHelper {

    private ErrorDialogHelper() {
    }

    public static void show(Error error, Context context, int duration) {
        if (context == null) {
            return;
        }
        String message = error != null ? error.getMessage() : null;
        Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.something_went_wrong) : message, duration).show();
    }

    public static void showError(Error error, Context context, int duration) {
        show(error, context, duration);
    }

    public static void handleError(Error error, Context context, int duration) {
        show(error, context, duration);
    }
}
