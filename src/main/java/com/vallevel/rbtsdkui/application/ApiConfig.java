package com.vallevel.rbtsdkui.application;

/**
 * Responsibility: configure the various things required for APIs
 */

public class ApiConfig {

    /**
     * Public and non-final, so a change affects every later reader.
     */
    public static int defaultPageSize=32;
}
