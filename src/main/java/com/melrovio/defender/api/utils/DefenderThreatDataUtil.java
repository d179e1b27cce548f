package com.melrovio.defender.api.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.melrovio.defender.api.models.LogMitigationActionRequest;
import com.melrovio.defender.api.models.OS;
import com.melrovio.defender.api.models.VerifyAndLogUserRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the request bodies for the threat API. Every method is static and reads device, package
 * or session state at the moment it is called.
 */
public class DefenderThreatDataUtil {

    /**
     * Mitigation bits that callers combine with OR. getActionName ignores any other bits.
     */
    private static final int SHUTDOWN = 0x01;
    private static final int DIALOG = 0x02;
    private static final int TOAST = 0x04;
    private static final int CLEAR_APP_DATA = 0x20;

    /**
     * Generates a {@link LogMitigationActionRequest} object with the provided context, action flags, and threat ID.
     *
     * @param context    The application context.
     * @param actionFlags The flags indicating the mitigation actions taken.
     * @param threatId   The ID of the detected threat.
     * @return A {@link LogMitigationActionRequest} object containing the mitigation action details.
     * @throws PackageManager.NameNotFoundException If the package name is not found.
     */
    public static LogMitigationActionRequest generateLogMitigationActionRequest(Context context, int actionFlags, String threatId) throws PackageManager.NameNotFoundException {
        // The timestamp is in epoch milliseconds and is taken when the request is built, not when
        // the mitigation ran.
        return new LogMitigationActionRequest.Builder()
                .sha1(getSHA1(context))
                .packageName(getPackageName(context))
                .defenderUserId(SessionManager.getInstance(context).getUserID())
                .actionName(getActionName(actionFlags))
                .threatId(threatId)
                .timestamp(System.currentTimeMillis())
                .build();
    }


    /**
     * Generates a {@link VerifyAndLogUserRequest} object with the provided context.
     *
     * @param context The application context.
     * @return A {@link VerifyAndLogUserRequest} object containing user verification details.
     * @throws PackageManager.NameNotFoundException If the package name is not found.
     */
    public static VerifyAndLogUserRequest generateVerifyAndLogUserRequest(Context context) throws PackageManager.NameNotFoundException {
        return new VerifyAndLogUserRequest.Builder()
                .sha1(getSHA1(context))
                .packageName(getPackageName(context))
                .deviceId(getDeviceId(context))
                .versionName(getVersionName())
                .modelName(getModelName())
                .os(OS.Android)
                .build();
    }

    /**
     * Retrieves the action name based on the provided action flags.
     *
     * @param actionFlags The flags indicating the actions taken.
     * @return A string describing the actions taken.
     */
    private static String getActionName(int actionFlags) {
        // Phrases are always joined in the order shutdown, dialog, toast, clear data. For example
        // 0x07 gives "App shutdown after showing dialog for 5 seconds and showing toast
        // notification". Without SHUTDOWN, the text starts with a space.
        StringBuilder sb = new StringBuilder();
        if ((actionFlags & SHUTDOWN) != 0) {
            sb.append("App shutdown");
        }
        if ((actionFlags & DIALOG) != 0) {
            if (sb.length() > 0) sb.append(" after");
            sb.append(" showing dialog for 5 seconds");
        }
        if ((actionFlags & TOAST) != 0) {
            // Only the first follow-up phrase uses "after" and later ones use "and". The text
            // built so far is searched to decide which.
            if (sb.length() > 0) sb.append(sb.toString().contains("after") ? " and" : " after");
            sb.append(" showing toast notification");
        }
        if ((actionFlags & CLEAR_APP_DATA) != 0) {
            if (sb.length() > 0) sb.append(" and");
            sb.append(" cleared app data");
        }
        // Zero, or flags with none of the four bits set, return the fixed fallback text.
        return sb.length() > 0 ? sb.toString() : "No mitigation applied";
    }

    /**
     * Retrieves the device ID.
     *
     * @param context The application context.
     * @return The device ID.
     */
    private static String getDeviceId(Context context) {
        // ANDROID_ID changes after a factory reset, so this ID does not survive one.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Retrieves the device model name.
     *
     * @return The device model name.
     */
    private static String getModelName() {
        return Build.MODEL;
    }

    /**
     * Retrieves the package name.
     *
     * @param context The application context.
     * @return The package name.
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Retrieves the SHA-256 hash of the application's signing certificate.
     *
     * @param context The application context.
     * @return The SHA-256 hash of the signing certificate.
     * @throws PackageManager.NameNotFoundException If the package name is not found.
     */
    private static String getSHA1(Context context) throws PackageManager.NameNotFoundException {
        // From API 28 on, signingInfo replaces the deprecated signatures field. Both paths hash
        // the first certificate returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getSHA256FromBytes(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getSigningCertificateHistory()[0].toByteArray());
        } else {
            return getSHA256FromBytes(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        }
    }

    /**
     * Converts a byte array to a SHA-256 hash string.
     *
     * @param bytes The byte array to hash.
     * @return The SHA-256 hash as a hexadecimal string.
     */
    private static String getSHA256FromBytes(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            byte[] digest = md.digest(bytes);

            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes "ff"
                // and not "ffffffff". The padding keeps every byte at two characters, so 0x0a
                // gives "0a" and 32 digest bytes give 64 characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // When the algorithm is unavailable this returns null, and that null is passed on as
            // the sha1 field.
            return null;
        }
    }

    /**
     * Retrieves the version name of the Android OS and SDK.
     *
     * @return The version name string.
     */
    private static String getVersionName() {
        String androidVersion = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Example output: "Android 13, SDK 33".
        return String.format("Android %s, SDK %s", androidVersion, sdkVersion);
    }
}
