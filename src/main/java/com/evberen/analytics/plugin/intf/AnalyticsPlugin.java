package com.evberen.analytics.plugin.intf;

import java.util.Map;

/**
 * An analytics plugin: it is told the metadata (content, user, device) that its events carry.
 */
public interface AnalyticsPlugin<K, V> {

    void setupMetaData(Map<K, V> metaData);
}
