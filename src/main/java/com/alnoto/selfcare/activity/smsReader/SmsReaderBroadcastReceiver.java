/*
 * Turns each SMS_RETRIEVED_ACTION broadcast into a device event named EVENT on the React context
 * it was built with. Only a SUCCESS or TIMEOUT status emits anything. Every other action, a
 * broadcast with no extras or status, and any other status code are dropped without a word.
 */
package com.alnoto.selfcare.activity.smsReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives what the SMS Retriever started by SmsReader.getOtp found, and hands it to the script
 * layer: the message on success, "timeout" when none came within the retriever's five minutes.
 */
public class SmsReaderBroadcastReceiver extends BroadcastReceiver {

    /**
     * The script layer must listen for this exact event name to receive the message or "timeout".
     */
    static final String EVENT = "com.alnoto.selfcare.activity.smsReader:smsReceived";
    private final ReactApplicationContext reactContext;

    public SmsReaderBroadcastReceiver(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Without extras, status stays null and the broadcast is ignored below, so the later
        // extras.getString runs only when extras exist.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        String result;
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // The emitted value is the full message text, or null if the extra is missing;
                // nothing here extracts a code from it.
                result = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                break;
            case CommonStatusCodes.TIMEOUT:
                result = "timeout";
                break;
            default:
                return;
        }
        // Emits through the RCTDeviceEventEmitter JS module of the context held since
        // construction.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, result);
    }
}
