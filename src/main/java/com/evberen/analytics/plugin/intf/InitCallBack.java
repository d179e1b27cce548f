package com.evberen.analytics.plugin.intf;

/**
 * The outcome of the plugin's start.
 */
public interface InitCallBack {

    void onSuccess();

    void onError(String message);
}
