/*
 * Implements CleverTap's push-notification click listener so an instance can receive the payload
 * map of a clicked notification.
 */
package com.evberen.ott.cloudmessaging;

import com.clevertap.android.sdk.pushnotification.CTPushNotificationListener;

import java.util.HashMap;

public class FirebaseNotificationMessagingService implements CTPushNotificationListener {

    @Override
    public void onNotificationClickedPayloadReceived(HashMap<String, Object> payload) {

    }
}
