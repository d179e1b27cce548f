package com.evberen.analytics.plugin.utils;

/**
 * Receives the body of the plugin's init request.
 */
public interface ResponseListener {

    void responseReceived(String result);
}
