/*
 * Receives named events with a Bundle, and topic subscribe or unsubscribe changes.
 */
package com.vallevel.rbtsdkui.analytics;

import android.os.Bundle;

public interface IAnalyticsListener {

    void onEvent(String eventName, Bundle params);

    void onTopicSubscribe(String topic, boolean isSubscribe);
}
