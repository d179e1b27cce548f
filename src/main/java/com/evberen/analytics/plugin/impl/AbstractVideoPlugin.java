/*
 * Gives subclasses no-op defaults for session init, seek and error, so they override only the
 * callbacks they need.
 */
package com.evberen.analytics.plugin.impl;

import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;

import java.util.Map;

public abstract class AbstractVideoPlugin implements VideoAnalyticsPlugin<String, String> {


    @Override
    public void handleSessionInit() {

    }


    @Override
    public void handleSeek(Map<String, String> pEventParameters) {

    }

    @Override
    public void handleError(Map<String, String> pEventParameters) {

    }


}
