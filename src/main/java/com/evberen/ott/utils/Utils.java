package com.evberen.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evberen.ott.R;

public class Utils {
    /**
     * True only when Play Services reports SUCCESS and the Cast context can be obtained. Any
     * exception from CastContext counts as unavailable.
     */
    public static boolean checkPlayServices(Activity context) {
        boolean isGmsInstalled = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        try{
            CastContext.getSharedInstance(context);
        }catch (Exception e){
            return false;
        }
        return isGmsInstalled;
    }

    /**
     * appUri is used as the package name. NameNotFoundException means the package is not
     * installed.
     */
    public static boolean isVimtvAppInstalledOrNot(Context context, String appUri){
        PackageManager packageManager = context.getPackageManager();
        boolean isAppInstalled;
        try {
            packageManager.getPackageInfo(appUri, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }
    /**
     * Reads a resource bool, so the result follows the current configuration's qualifiers. A null
     * context gives false.
     */
    public static  boolean isTablet(@NonNull Context context){
        return context != null && context.getResources().getBoolean(R.bool.isTablet);
    }
}
