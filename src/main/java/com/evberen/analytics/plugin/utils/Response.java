package com.evberen.analytics.plugin.utils;

/**
 * The collector's answer to one request, by its HTTP status.
 */
public final class Response {

    private final int code;

    public Response(int code) {
        this.code = code;
    }

    /** True for a 2xx status. */
    public boolean isOk() {
        return code >= 200 && code < 300;
    }
}
