/*
 * Checked exception built from a description message alone, with no cause; a catch on
 * AnalyticsException also catches it.
 */
package com.jalrilin.analytics_unified.exception;

public final class AnalyticsPermissionsNotSatisfied extends AnalyticsException {

    public AnalyticsPermissionsNotSatisfied(String description) {
        super(description);
    }
}
