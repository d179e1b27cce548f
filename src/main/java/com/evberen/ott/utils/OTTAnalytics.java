/*
 * Holds the package-wide initialized flag, false until an init callback reports success.
 */
package com.evberen.ott.utils;

public class OTTAnalytics {

    static boolean initialized = false;

    public static class AnalyticsInitialization {
    }
}
