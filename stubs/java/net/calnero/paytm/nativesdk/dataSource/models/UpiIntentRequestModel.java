package net.calnero.paytm.nativesdk.dataSource.models;

import android.content.pm.ActivityInfo;

/** Stand-in: the payment-gateway SDK's UPI intent request (the SDK can't be had): the UPI app to pay with. */
public class UpiIntentRequestModel {
    public final String paymentFlow;
    public final String appName;
    public final ActivityInfo activityInfo;

    public UpiIntentRequestModel(String paymentFlow, String appName, ActivityInfo activityInfo) {
        this.paymentFlow = paymentFlow;
        this.appName = appName;
        this.activityInfo = activityInfo;
    }
}
