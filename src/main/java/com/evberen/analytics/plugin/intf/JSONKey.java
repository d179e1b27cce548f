package com.evberen.analytics.plugin.intf;

/**
 * A key (or code) as it is written into an event's JSON.
 */
public interface JSONKey {

    String getParamKey();
}
