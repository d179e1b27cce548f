package com.evberen.ott;

/**
 * Adds a key (or a path) and its value to the end of a URL or token string.
 */
public class UrlParamAppender {

    private UrlParamAppender() {
    }

    public static String append(String base, String key, String value) {
        return base + key + value;
    }

    public static String appendParam(String base, String key, String value) {
        return append(base, key, value);
    }

    public static String join(String base, String key, String value) {
        return append(base, key, value);
    }
}
