package com.evberen.analytics.plugin.intf;

import java.util.Map;

/**
 * Plugin for handling analytics specific to video players
 */
public interface VideoAnalyticsPlugin<K, V> extends AnalyticsPlugin<K, V> {
    /**
     * Handler method for processing playerLoadStart event
     *
     * @param data - Data associated with the event.
     **/
    void handlePlayerLoad(Map<K, V> data);

    /**
     * Handler method for notifying about session initialization.
     */
    void handleSessionInit();

    /**
     * Handler method for processing playStart event
     *
     * @param data - Data associated with the event.
     **/
    void handlePlayStart(Map<K, V> data);

    /**
     * Handler method for processing playEnd event
     *
     * @param data - Data associated with the event.
     **/
    void handlePlayEnd(Map<K, V> data);

    /**
     * Handler method for processing seek event
     *
     * @param data - Data associated with the event.
     **/
    void handleSeek(Map<K, V> data);

    /**
     * Handler method for processing pause event
     *
     * @param data - Data associated with the event.
     **/
    void handlePause(Map<K, V> data);

    /**
     * Handler method for processing playEndByUser event
     *
     * @param data - Data associated with the event.
     **/
    void handlePlayEndByUser(Map<K, V> data);

    /**
     * Handler method for processing buffer start event
     *
     * @param data - Data associated with the event.
     **/
    void handleBufferStart(Map<K, V> data);

    /**
     * Handler method for processing buffer end event
     *
     * @param data - Data associated with the event.
     **/
    void handleBufferEnd(Map<K, V> data);

    /**
     * Handler method for processing resume event
     *
     * @param data - Data associated with the event.
     **/
    void handleResume(Map<K, V> data);

    /**
     * Handler method for processing error events
     *
     * @param data - Data associated with the event.
     **/
    void handleError(Map<String, String> data);

    /**
     * Handler method for processing ad start event
     *
     * @param data - Data associated with the event.
     **/
    void handleAdStart(Map<K, V> data);

    /**
     * Handler method for processing ad end event
     *
     * @param data - Data associated with the event.
     **/
    void handleAdEnd(Map<K, V> data);

    /**
     * Handler method for processing ad skip event
     *
     * @param data - Data associated with the event.
     **/
    void handleAdSkip(Map<K, V> data);

    /**
     * Handler method for processing ad end by user event
     *
     * @param data - Data associated with the event.
     **/
    void handleAdEndByUser(Map<K, V> data);

}
