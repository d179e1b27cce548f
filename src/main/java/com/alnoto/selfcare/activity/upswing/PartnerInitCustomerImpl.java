/*
 * Receives the SDK's request to start a customer and hands it to JS: the callback goes into the
 * shared Holder and an upswingApiCall event with no payload is emitted for the JS side to answer
 * through UpswingSdkModule.
 */
package com.alnoto.selfcare.activity.upswing;

import androidx.annotation.NonNull;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import one.upswing.sdk.CustomerInitiationResponse;
import one.upswing.sdk.IUpswingInitiateCustomer;

public class PartnerInitCustomerImpl implements IUpswingInitiateCustomer {
    public DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter = null;

    public PartnerInitCustomerImpl(DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter) {
        this.deviceEventEmitter = deviceEventEmitter;
    }

    @Override
    public void initiateCustomer(@NonNull Function1<? super CustomerInitiationResponse, Unit> initiateCustomerCallback) {
        // Stored first so the callback is already in place when JS replies to the event.
        Holder.getInstance().setUpswingCallback(initiateCustomerCallback);
        try {
            deviceEventEmitter.emit("upswingApiCall", null);
        } catch (Exception err) {
            String errInString = "Caught Exception: "  + err.getMessage();
        }
    }
}
