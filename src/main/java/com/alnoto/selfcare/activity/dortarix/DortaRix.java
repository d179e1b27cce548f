/*
 * Wraps HyperServices from a payment SDK for JavaScript. initSDK creates the services object on
 * the current activity, keeps it in paymentServices and forwards each SDK event to JavaScript as
 * JSON text under a single event name. processSDK then runs a payment on that same object, and a
 * listener registered at construction passes activity results back into it, so initSDK must come
 * first. preFetch uses a static SDK call and needs no services object. Root checks sit alongside.
 */
package com.alnoto.selfcare.activity.dortarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.scottyab.rootbeer.RootBeer;

import in.dortarix.hypersdk.data.DortarixResponseHandler;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import in.dortarix.services.HyperServices;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DortaRix extends ReactContextBaseJavaModule {

    public static DortaRix instance;
    private ReactApplicationContext reactContext;
    public HyperServices paymentServices = null;
    private static final String EVENT = "com.alnoto.selfcare.activity.dortarix:dortarixResponse";

    public DortaRix(ReactApplicationContext reactContext) {
        super(reactContext);
        // Each new module overwrites this static reference, so it always points to the most
        // recently constructed instance.
        instance = this;
        // The listener field is already set here, because field initialisers run after super() and
        // before the rest of the constructor body.
        reactContext.addActivityEventListener(mActivityEventListener);
        this.reactContext = reactContext;
    }
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // Activity results that arrive before initSDK has run are dropped.
            if (paymentServices != null) {
                paymentServices.onActivityResult(requestCode,resultCode,intent);
            }
        }
    };

    @ReactMethod
    public void preFetch( String json) {
        Log.w("DortaRix","perFetch " + json);
        try {
            // Does nothing when no activity is attached, and the activity must be a
            // FragmentActivity for the cast to succeed.
            if (getCurrentActivity() != null){
                JSONObject jsonObject = new JSONObject(json);
                HyperServices.preFetch((FragmentActivity) getCurrentActivity(), jsonObject);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void initSDK( String json) {
        Log.w("DortaRix","initSDK " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Every call replaces any earlier services object, so events and results go to the
            // newest one.
            paymentServices = new HyperServices((FragmentActivity) getCurrentActivity());
            paymentServices.initiate(jsonObject,  new HyperPaymentsCallbackAdapter(){
                @Override
                public void onEvent(JSONObject jsonObject, DortarixResponseHandler handler) {
                    Log.w("DortaRixData",jsonObject.toString());
                    // Each event reaches JavaScript as a string on EVENT, so JavaScript listeners
                    // must parse it themselves.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(EVENT,jsonObject.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Any failure while creating or initiating is emitted on the same event name as
                // {event: "initiate_result", error: true, payload: {errorMessage}}, with the
                // exception text as errorMessage.
                JSONObject error = new JSONObject();
                error.put("event", "initiate_result");
                error.put("error", true);
                error.put("payload", new JSONObject().put("errorMessage", String.valueOf(e)));
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(EVENT, error.toString());
            } catch (JSONException ignored) {
            }
        }
    }

    @ReactMethod
    public void isInitialised(Callback callback) {
        // Reports false until initSDK has created the services object, and after that the SDK's
        // own state decides.
        if (paymentServices != null){
            Log.w("Dortarix isInitialised",""+paymentServices.isInitialised());
            callback.invoke(paymentServices.isInitialised());
        }else {
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void processSDK( String json) {
        try {
            Log.w("DortaRix","processSDK " + json);
            JSONObject jsonObject = new JSONObject(json);
            // Depends on initSDK having run first. Otherwise paymentServices is null, and the
            // resulting exception is caught and only logged.
            if (getCurrentActivity() != null){
                paymentServices.process((FragmentActivity) getCurrentActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void isRooted(Callback callback) {
        try {
            RootBeer rootBeer = new RootBeer(getReactApplicationContext());
            // Reports rooted only when both the RootBeer check and the CommonUtils check agree. If
            // an exception is thrown, the callback is never invoked.
            if (rootBeer.isRooted() && CommonUtils.isRooted()) {
                callback.invoke( true);
            } else {
                callback.invoke(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true on the first sign it finds: test-keys in the build tags, or either of two
     * su-related files on disk.
     */
    public static boolean isRooted(Context context) {
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        File file = new File("/system/app/Superuser.apk");
        if (file.exists()) {
            return true;
        }
        file = new File("/system/xbin/su");
        if (file.exists()) {
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "DortaRix";
    }
}
