package com.vallevel.rbtsdkui.analytics;

/**
 * Values the SDK's analytics and consent answers share.
 */
public class AnalyticsConstants {
    /** The message of a consent gateway answer that confirmed. */
    public static final String SUCCESS = "success";
}
