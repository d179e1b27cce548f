/*
 * React Native module that changes the launcher icon. It enables the activity-alias named by the
 * package prefix plus the new icon name, then disables the alias for the previous icon. The
 * promise resolves with the new icon name, or rejects with code "Error" when either
 * package-manager call throws.
 */
package com.alnoto.selfcare.activity;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class IconChanger extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public IconChanger(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through this exact name.
        return "IconChanger";
    }


    /**
     * The new alias is enabled before the old one is disabled, so between the two calls at least
     * one of them is enabled.
     */
    @ReactMethod
    public void changeIcon(String icon, String previousIcon, Promise promise) {
        try {
            PackageManager manager = reactContext.getPackageManager();

            // The icon name is appended to the package, e.g. "Foo" becomes
            // "com.alnoto.selfcare.activity.Foo".
            String activity = "com.alnoto.selfcare.activity." + icon;

            // enable the new activity-alias to change the icon
            manager.setComponentEnabledSetting(
                    new ComponentName("com.alnoto.selfcare.activity", activity),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);


            // Skips the disable step when there is no previous icon or it equals the new one.
            // Otherwise, for "Foo" to "Foo", the alias just enabled would be disabled again.
            if (!(previousIcon == null || previousIcon.equals(icon))) {
                String previousActivity = "com.alnoto.selfcare.activity." + previousIcon;

                // disable the old icon
                manager.setComponentEnabledSetting(
                        new ComponentName("com.alnoto.selfcare.activity", previousActivity),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }

            promise.resolve(icon);
        } catch (Exception e) {
            // An exception from either setComponentEnabledSetting call reaches this point and is
            // passed as the rejection cause.
            promise.reject("Error", e);
        }
    }
}
