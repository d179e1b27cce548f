/*
 * Sets OTTAnalytics.initialized to true when plugin initialization succeeds and to false on error.
 */
package com.evberen.ott.utils;

import com.evberen.analytics.plugin.intf.InitCallBack;

class OTTAnalyticsInitCallBack implements InitCallBack {

    @Override
    public void onError(String error) {
        OTTAnalytics.initialized = false;
    }

    @Override
    public void onSuccess() {
        OTTAnalytics.initialized = true;
    }
}
