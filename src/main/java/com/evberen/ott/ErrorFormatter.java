package com.evberen.ott;

import com.evberen.ottsdk.model.Error;

/**
 * The error code of a failed request as text, after what the builder already holds: the form in
 * which the failure handlers report it (NavigationUtils.logKibanaError's errorCode).
 */
public class ErrorFormatter {

    private ErrorFormatter() {
    }

    public static String format(Error error, StringBuilder builder) {
        return builder.append(error.getCode()).toString();
    }

    public static String formatError(Error error, StringBuilder builder) {
        return format(error, builder);
    }

    public static String formatErrorCode(Error error, StringBuilder builder) {
        return format(error, builder);
    }
}
