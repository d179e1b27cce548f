/*
 * Checked exception that carries a description message but no cause; a catch on AnalyticsException
 * also catches it.
 */
package com.jalrilin.analytics_unified.exception;

public final class AnalyticsMetadataNotFoundException extends AnalyticsException {

    public AnalyticsMetadataNotFoundException(String description) {
        super(description);
    }

}
