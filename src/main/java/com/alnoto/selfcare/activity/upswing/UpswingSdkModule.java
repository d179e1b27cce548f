/*
 * Exposes the Upswing SDK to React Native JS through three groups of methods: some build an SDK
 * bound to the current activity and open it with a deep link, some answer a pending customer
 * initiation, and one logs out. Answers reach the SDK through the callback that
 * PartnerInitCustomerImpl left in Holder, so upswingSuccess or upswingFailure works only after the
 * SDK has asked for a customer. Each open builds a fresh SDK object.
 */
package com.alnoto.selfcare.activity.upswing;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.alnoto.selfcare.activity.R;

import one.upswing.sdk.FailureCustomerInitiationResponse;
import one.upswing.sdk.SuccessCustomerInitiationResponse;
import one.upswing.sdk.UpswingSdk;
import one.upswing.sdk.UpswingSdkKt;
import one.upswing.sdk.partner.UpswingTheme;

public class UpswingSdkModule extends ReactContextBaseJavaModule {
    private static final String PARTNER_CODE = "VDFN";
    private static final String PARTNER_URL = "https://upswing.access.partner/";

    /**
     * Builds a fresh SDK per call with a black status bar and system light or dark mode; without a
     * current activity it throws IllegalStateException back to the calling method.
     */
    private UpswingSdk getUpswingSDK() {
        Activity currentActivity = getCurrentActivity();

        if(currentActivity == null) {
            throw new IllegalStateException("Current activity is null");
        }

        UpswingSdk upswingSdk = new UpswingSdk.Builder(
                currentActivity,
                PARTNER_CODE,
                new PartnerInitCustomerImpl(getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class))
        ).setStatusBarColor(currentActivity.getResources().getColor(R.color.black))
                .setUIMode(UpswingTheme.SYSTEM)
                .build();

        return upswingSdk;
    }

    public UpswingSdkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // JS finds this module under this name.
        return "UpswingSdkModule";
    }

    @ReactMethod
    public void initializeUpswingViaDeeplink(String action, String redirect) {
        // appendQueryParameter encodes the values, so action webview and redirect a/b become
        // ?action=webview&redirect=a%2Fb on the partner URL.
        Uri deepLink = Uri.parse(PARTNER_URL).buildUpon()
                                             .appendQueryParameter("action", action)
                                             .appendQueryParameter("redirect", redirect)
                                             .build();
        Activity activity = getCurrentActivity();

        UpswingSdk.Builder upswingBuilder = new UpswingSdk.Builder(
                activity,
                PARTNER_CODE,
                new PartnerInitCustomerImpl(getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class))
        );
        UpswingSdk upswingSdk = upswingBuilder.build();
        upswingSdk.initializeSdkViaDeepLink(deepLink);
    }

    @ReactMethod
    public void invokeUpswingViaDeeplink(String url) {
        getUpswingSDK().initializeSdkViaDeepLink(Uri.parse(url));
    }

    @ReactMethod
    public void invokeUpswing(String redirectUrl) {
        // Uri.encode escapes the redirect before it is spliced in, so a value such as x&y=1
        // arrives as x%26y%3D1 and can't add parameters.
        String deepLink = PARTNER_URL + PARTNER_CODE + "?action=webview&redirect=" + Uri.encode(redirectUrl);

        getUpswingSDK().initializeSdkViaDeepLink(Uri.parse(deepLink));
    }

    @ReactMethod
    public void upswingSuccess(String customerId, String customerToken) {
        // The ID and token come from JS and go straight into the SDK's success response.
        Holder.getInstance().getUpswingCallback().invoke(
                new SuccessCustomerInitiationResponse(customerId, customerToken)
        );
    }

    @ReactMethod
    public void upswingFailure() {
        Holder.getInstance().getUpswingCallback().invoke(FailureCustomerInitiationResponse.INSTANCE);
    }

    @ReactMethod
    public void upswingLogout() {
        Activity activity = getCurrentActivity();
        UpswingSdkKt.upswingSdkLogout(activity.getApplicationContext());
    }
}
