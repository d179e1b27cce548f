/*
 * Static checks for whether the app holds the READ_CALL_LOG and READ_CONTACTS permissions. Each
 * returns true only when ContextCompat reports PERMISSION_GRANTED. Neither method requests a
 * permission.
 */
package com.alnoto.selfcare.activity.callblocking.utils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isReadCallLogGranted(Context _context) {
        int accessCallLog = ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_CALL_LOG);
        return accessCallLog == PERMISSION_GRANTED;
    }

    public static boolean isReadContactGranted(Context _context) {
        int accessContact = ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_CONTACTS);
        return accessContact == PERMISSION_GRANTED;
    }

}
