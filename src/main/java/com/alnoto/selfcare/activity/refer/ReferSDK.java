/*
 * Bridges the referral analytics SDK into React Native as the ReferSDK module. JavaScript
 * initializes it, pushes a deep-link profile id, or sets the app profile, and each call forwards
 * to AnalyticsHandler with the current activity.
 */
package com.alnoto.selfcare.activity.refer;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jalrilin.analytics_unified.ActivityInvite;
import com.jalrilin.analytics_unified.AnalyticsHandler;

import java.util.HashMap;

public class ReferSDK extends ReactContextBaseJavaModule {
    private String TAG = ReferSDK.class.getSimpleName();

    public ReferSDK(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void initSDK() {
        AnalyticsHandler.appInit(getReactApplicationContext());
    }

    @ReactMethod
    public void pushProfileData(String deepLinkId){
        try {
        AnalyticsHandler analyticsHandler = AnalyticsHandler.getInstance(getReactApplicationContext());
            HashMap<String, String>profileData = new HashMap<>();
            profileData.put("id",deepLinkId);
            // The profile map holds only the id entry, which is the same value passed as the
            // second argument.
            analyticsHandler.pushProfileData(getCurrentActivity(),deepLinkId,profileData);
            // After pushing, opens the invite screen with the id as UNIQUE_PROFILE_ID. Any failure
            // here or above, including a missing current activity, is only printed.
            getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ActivityInvite.class).putExtra("UNIQUE_PROFILE_ID",deepLinkId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setAppProfile(String appProfile){
        try {
        AnalyticsHandler.getInstance(getReactApplicationContext());
            // The instance returned by getInstance is discarded, and the profile is set through
            // the static method.
            AnalyticsHandler.setMyIdeaAppProfile(getCurrentActivity(),appProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "ReferSDK";
    }
}
