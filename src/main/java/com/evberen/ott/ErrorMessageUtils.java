package com.evberen.ott;

import com.evberen.ottsdk.model.Error;

/**
 * The error code of a failed request as text, as ErrorFormatter.format gives it.
 */
public class ErrorMessageUtils {

    private ErrorMessageUtils() {
    }

    public static String getErrorType(Error error, StringBuilder builder) {
        return ErrorFormatter.format(error, builder);
    }
}
