/*
 * Abstract checked-exception base for the package. Its four constructors hand the message and
 * cause straight to Exception, so each subclass picks which forms to expose.
 */
package com.jalrilin.analytics_unified.exception;

public abstract class AnalyticsException extends Exception {

    public AnalyticsException() {
        super();
    }

    public AnalyticsException(String message) {
        super(message);
    }

    public AnalyticsException(String message, Throwable cause) {
        super(message, cause);
    }

    public AnalyticsException(Throwable cause) {
        super(cause);
    }

}
