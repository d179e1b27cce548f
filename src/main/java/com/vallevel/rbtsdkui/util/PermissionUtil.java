/*
 * Static helpers around Android runtime permissions: checking grants, asking whether a rationale
 * should be shown, reading grant results and starting a request from an Activity.
 */
package com.vallevel.rbtsdkui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionUtil {
    public static class RequestCode {
    }

    public static class Permission {
        public static final String[] contactPermissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };

        public static final String[] audioPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
    }

    /**
     * True only when context is non-null and every listed permission is non-empty and granted. It
     * stops at the first failure, and an empty list gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (context == null || TextUtils.isEmpty(permission) ||
                    PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
                result = false;
            } else {
                result = true;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * True only when the system wants a rationale for every listed permission. Because of the
     * cast, context must be an Activity, and an empty list gives false.
     */
    public static boolean shouldShowRationale(Context context, String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (context == null || TextUtils.isEmpty(permission)) {
                result = false;
            } else {
                result = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * True only when every result equals PERMISSION_GRANTED; an empty array gives false.
     */
    public static boolean allGranted(int... grantResults) {
        boolean result = false;
        for (int grantResult : grantResults) {
            result = PackageManager.PERMISSION_GRANTED == grantResult;

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * The answer comes back through the Activity's onRequestPermissionsResult with this
     * requestCode, where allGranted can check the results.
     */
    public static void requestPermissions(Context context, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }
}
