/*
 * Broadcast receiver whose onReceive only logs the received intent's action through CustomLog and
 * takes no other action.
 */
package com.evberen.ott.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evberen.ott.utils.CustomLog;

public class SMSBroadCastReceiver extends BroadcastReceiver {
    private boolean otpsent = false;

    public SMSBroadCastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomLog.e("SMS", "onReceive:: " + intent.getAction());
    }}
