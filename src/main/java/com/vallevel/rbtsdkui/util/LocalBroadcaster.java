/*
 * Sends an in-app broadcast with the action "key:on-destroy" through LocalBroadcastManager. Only
 * receivers registered with this app's local manager get it.
 */
package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class LocalBroadcaster {

    public static void sendOnDestroyBroadcast(@NonNull Context context) {
        Intent intent = new Intent("key:on-destroy");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
