package com.obtevik.analytics;

/**
 * Declares no methods, so implementers such as ObtevikAnalytics owe no overrides.
 */
public interface IObtevikAnalytics {
}
