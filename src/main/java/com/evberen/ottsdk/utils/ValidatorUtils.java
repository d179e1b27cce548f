package com.evberen.ottsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;

/**
 * Checks the SDK makes before it sends a request.
 */
public class ValidatorUtils {

    private ValidatorUtils() {
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the configuration-based lists (such as countries) were fetched longer ago than
     * Constants.DAY_TIME_IN_MILLIS, or never.
     */
    public static boolean isConfigRequestCacheExpired(Context context, PreferenceManager preferenceManager) {
        Long fetched = preferenceManager.getConigRequestTimeinMillis();
        if (fetched == null || fetched == 0L) {
            return true;
        }
        return System.currentTimeMillis() - fetched > Constants.DAY_TIME_IN_MILLIS;
    }
}
