/*
 * Checks runtime permissions for the library. testPermission turns a missing permission into a
 * checked exception. hasPermission reports the same check as a boolean and treats any failure of
 * the check as not granted. checkLocationPermission asks the user for coarse location when it is
 * not yet granted.
 */
package com.jalrilin.analytics_unified;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalrilin.analytics_unified.exception.AnalyticsPermissionsNotSatisfied;

class DeviceInfo {

    public static void testPermission(Context context, String permission) throws AnalyticsPermissionsNotSatisfied {
        if (!hasPermission(context, permission)) {
            throw new AnalyticsPermissionsNotSatisfied("Permission required: " + permission);
        }
    }

    static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        try {
            result = ContextCompat.checkSelfPermission(context,permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable thr) {
            result = false;
        }
        return result;
    }


    public static boolean checkLocationPermission(AppCompatActivity activity, int RequestID) {


        // Returns true only when coarse location is already granted. Otherwise it starts the
        // system request and returns false at once. The user's answer arrives later through the
        // activity's permission-result callback, with RequestID as the request code.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        RequestID);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        RequestID);
            }

            return false;

        } else {
            // Permission has already been granted
            return true;
        }
    }

}
