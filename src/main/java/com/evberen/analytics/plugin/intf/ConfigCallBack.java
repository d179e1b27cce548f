package com.evberen.analytics.plugin.intf;

/**
 * The plugin's running settings: the session's key, the collector and the heartbeat rate in
 * seconds.
 */
public interface ConfigCallBack {

    String getAuthKey();

    String getCollectorIP();

    Long getHeartBeatRate();
}
