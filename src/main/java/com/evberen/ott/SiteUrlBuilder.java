/*
 * Every public method returns a new StringBuilder that starts with the given string; all of them
 * delegate to build.
 */
package com.evberen.ott;

/**
 * Starts a StringBuilder from a string, for callers that add to it and take the text back.
 */
public class SiteUrlBuilder {

    private SiteUrlBuilder() {
    }

    public static StringBuilder build(String start) {
        // String.valueOf turns null into the text "null", so build(null) holds "null" and
        // build("abc") holds "abc".
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder buildBase(String start) {
        return build(start);
    }

    public static StringBuilder newBuilder(String start) {
        return build(start);
    }

    public static StringBuilder startBuilder(String start) {
        return build(start);
    }

    public static StringBuilder start(String start) {
        return build(start);
    }

    public static StringBuilder toBuilder(String start) {
        return build(start);
    }

    public static StringBuilder builder(String start) {
        return build(start);
    }

    public static StringBuilder begin(String start) {
        return build(start);
    }
}
