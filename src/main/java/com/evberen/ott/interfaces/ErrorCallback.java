package com.evberen.ott.interfaces;

/**
 * The retry button of an error layout.
 */
public interface ErrorCallback {
    void onRetryClicked();
}
