/*
 * Bridge module that reports the current mobile network generation to JavaScript through a
 * promise. The TelephonyManager is fetched once in the constructor. getCurrentNetworkType reads
 * its network type and maps it to "2G", "3G", "4G", "5G" or "Unknown", rejecting the promise if
 * the service is missing or the read throws.
 */
package com.alnoto.selfcare.activity.device5GCheck;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class Device5GCheckModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    /**
     * Null when the device offers no telephony service; getCurrentNetworkType checks for this
     * before each use.
     */
    public TelephonyManager telephonyManager;

    public Device5GCheckModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        telephonyManager = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);

    }

    @Override
    @NonNull
    public String getName() {
        return "Device5GCheck";
    }

    @ReactMethod
    public void getCurrentNetworkType(Promise promise) {
        try{
            if (telephonyManager == null) {
                promise.reject("Error", "TelephonyManager is unavailable.");
                return;
            }

            String msgReturn = "Unknown";
            // On recent Android versions this read can require phone-state permission. Any
            // exception it throws is turned into a rejection by the catch below.
            int networkType = telephonyManager.getNetworkType();
            // Types not listed, such as NETWORK_TYPE_UNKNOWN or the CDMA variants, fall through to
            // default and resolve "Unknown"; NETWORK_TYPE_EDGE, for example, resolves "2G".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    msgReturn = "2G";
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    msgReturn = "3G";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    msgReturn = "4G";
                    break;

                // NR is reported for standalone 5G. A phone on non-standalone 5G typically reports
                // LTE here and resolves "4G".
                case TelephonyManager.NETWORK_TYPE_NR: // 5G
                    msgReturn = "5G";
                    break;

                default:
                    break;
            }

            promise.resolve(msgReturn);

        } catch (Exception e) {
            // The exception detail is dropped; JavaScript sees code "Error" with message
            // "Unknown".
            promise.reject("Error", "Unknown");

        }
    }

}
