package com.evberen.ott;

import com.evberen.ottsdk.model.Error;

/**
 * The error code of a failed request as text, as ErrorFormatter.format gives it.
 */
public class ErrorMessageBuilder {

    private ErrorMessageBuilder() {
    }

    public static String build(Error error, StringBuilder builder) {
        return ErrorFormatter.format(error, builder);
    }
}
