/*
 * Exposes two promise-based calls to JavaScript under the name "AppLinker". Both look up another
 * app by package name through the package manager's launch intent. One only reports whether such
 * an intent exists, and the other also starts it. Both resolve with a boolean, and neither rejects
 * the promise.
 */
package com.alnoto.selfcare.activity.appLinker;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AppLinkerModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public AppLinkerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void isAppInstalled(String packageName, final Promise promise) {
        // An app counts as installed only if it has a launch intent, so an installed package with
        // no launcher activity still resolves false.
        PackageManager pm = reactContext.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            promise.resolve(false);
        } else {
            promise.resolve(true);
        }
    }


    @ReactMethod
    public void openApp(String packageName, Promise promise) {
        PackageManager pm = reactContext.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        // A missing launch intent resolves false rather than rejecting, so JavaScript reads "not
        // opened" the same way as "not installed".
        if (launchIntent == null) {
            promise.resolve(false);
        } else {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            reactContext.startActivity(launchIntent);
            promise.resolve(true);
        }
    }

    @Override
    public String getName() {
        return "AppLinker";
    }

}
