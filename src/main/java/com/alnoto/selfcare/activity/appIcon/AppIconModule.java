/*
 * Bridge module that lets JavaScript request a launcher icon change. It only stores the requested
 * name and flag in an AppLifecycleHandler, which is registered for the application's activity
 * lifecycle callbacks in the constructor and applies the change later; invalidate unregisters it.
 */
package com.alnoto.selfcare.activity.appIcon;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AppIconModule extends ReactContextBaseJavaModule {

    private AppLifecycleHandler appLifecycleHandler;

    public AppIconModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Initialize the AppLifecycleHandler here
        Context applicationContext = reactContext.getApplicationContext();
        appLifecycleHandler = new AppLifecycleHandler(applicationContext);

        // Register lifecycle callbacks
        ((Application) applicationContext).registerActivityLifecycleCallbacks(appLifecycleHandler);
    }

    @Override
    public String getName() {
        return "AppIconModule";
    }

    @Override
    public void invalidate() {
        ((Application) getReactApplicationContext().getApplicationContext())
                .unregisterActivityLifecycleCallbacks(appLifecycleHandler);
        // Unregistering here pairs with the registration in the constructor, so a recreated module
        // does not leave an earlier handler still attached.
        super.invalidate();
    }


    @ReactMethod
    public void changeIcon(String iconName,boolean iconState) {
        try {
            // This only records the request; the icon switches at the next activity stop or
            // destroy, and only if iconState is true. Exceptions are swallowed, so JavaScript gets
            // no feedback.
            appLifecycleHandler.setIconName(iconName,iconState);
        } catch (Exception e) {

        }
    }



}
