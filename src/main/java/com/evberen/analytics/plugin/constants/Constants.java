package com.evberen.analytics.plugin.constants;

/**
 * Keys under which the plugin keeps its settings in its preferences.
 */
public class Constants {

    /** The collector's address that the init answer named. */
    public static final String COLLECTORENDPOINT = "collector_endpoint";
    /** The heartbeat rate in seconds. */
    public static final String HEARTBEAT = "heartbeat";

    private Constants() {
    }
}
