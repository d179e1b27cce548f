package com.vallevel.rbtsdkui.application;

/**
 * Responsibility: configure the various things required for APIs
 */

public class ApiConfig {

    /**
     * Public and non-final, so a change affects every later reader.
     */
    public static int defaultPageSize=32;

    /** Items asked for per chart; the app config's feature config replaces it. */
    public static int maxItemsPerChart = 32;

    /** A store row with at least this many items shows its "see all" button. */
    public static int seeAllItemThreshold = 5;
}
