/*
 * Provides a version check, isAfter17, that always returns true.
 */
package com.evberen.ott.utils;

public final class VersionUtils {
    public VersionUtils() {
    }

    public static boolean isAfter17() {
        return true;
    }
}
