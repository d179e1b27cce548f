/*
 * Records the analytics plugin's initialization outcome in OTTAnalytics.initialized: true on
 * success, false on error, and the error text is ignored.
 */
package com.evberen.ott.utils;

import com.evberen.analytics.plugin.intf.InitCallBack;

class AnalyticsInitializationInitCallBack implements InitCallBack {

    @Override
    public void onError(String error) {
        OTTAnalytics.initialized = false;
    }

    @Override
    public void onSuccess() {
        OTTAnalytics.initialized = true;
    }
}
