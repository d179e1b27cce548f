package com.evberen.analytics.plugin.utils;

/**
 * Where an ad plays in the content.
 */
public enum AdPosition {
    PREROLL,
    MIDROLL,
    POSTROLL
}
