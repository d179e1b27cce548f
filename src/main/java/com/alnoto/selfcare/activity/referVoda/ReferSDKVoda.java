/*
 * Provides the same referral analytics bridge as ReferSDK, registered as ReferSDKVoda, plus two
 * helpers for other apps: checking whether a package is installed, and launching it.
 * checkAppInstalled reports its answer through a callback. openOtherApp falls back to the store
 * listing through a market URI when the package has no launch intent.
 */
package com.alnoto.selfcare.activity.referVoda;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jalrilin.analytics_unified.ActivityInvite;
import com.jalrilin.analytics_unified.AnalyticsHandler;

import java.util.HashMap;

public class ReferSDKVoda extends ReactContextBaseJavaModule {
    private String TAG = ReferSDKVoda.class.getSimpleName();

    public ReferSDKVoda(ReactApplicationContext reactContext) {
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
            // Follows the same flow as the refer module: a one-entry map keyed id, then the invite
            // screen. Exceptions, including a null current activity, are printed and swallowed.
            analyticsHandler.pushProfileData(getCurrentActivity(),deepLinkId,profileData);
            getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ActivityInvite.class).putExtra("UNIQUE_PROFILE_ID",deepLinkId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void openOtherApp(String packageName) {
        PackageManager manager = getReactApplicationContext().getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i != null) {
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(i);
        } else {
            // Not installed: open the app's store page instead
            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(
                    "market://details?id=" + packageName));
            try {
                getReactApplicationContext().startActivity(i);
            } catch (ActivityNotFoundException e) {
                // If no app can handle market URIs, the failure is printed and nothing opens.
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void checkAppInstalled(String packageName, Callback callback) {
        boolean installed;
        PackageManager packageManager = getReactApplicationContext().getPackageManager();
        // When the package manager is null the callback is never invoked, so the JavaScript side
        // gets no answer.
        if (packageManager != null) {
            installed = isPackageInstalled(packageName, packageManager);
            callback.invoke(installed);
        }
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Flags 0 requests basic package info. Only existence matters, so a
            // NameNotFoundException means the package is not installed.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @ReactMethod
    public void setAppProfile(String appProfile){
        try {
        AnalyticsHandler.getInstance(getReactApplicationContext());
            // As in the refer module, the getInstance result is unused and the static setter
            // applies the profile.
            AnalyticsHandler.setMyIdeaAppProfile(getCurrentActivity(),appProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getName() {
        return "ReferSDKVoda";
    }
}
