package com.evberen.analytics.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evberen.analytics.plugin.config.Configuration;

/**
 * Utility class for Data operations to support,
 * 1. Device unique Id.
 * 2. Network type.
 */
public class Utils {

    /**
     * A Device may not have a valid SIM Card or it may not be available.
     * It is always a good practice to check the SIM status before trying to make
     * any operation related to the network. Here you are interested in the
     * network present in the SIM Card.
     *
     * @return Gets the name of network operator, or "-1" if it is empty.
     */
    public static String getSimOperatorName(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperatorName = manager.getSimOperatorName();
        // Only an empty name becomes "-1"; a null name from the manager is returned as null.
        if (simOperatorName != null && simOperatorName.length() == 0) {
            simOperatorName = "-1";
        }
        return simOperatorName;
    }

    /**
     * Gets the Device Unique id.
     *
     * @param deviceId Device Id.
     * @return The given device id if it is not empty, else the device's ANDROID id; "-1" on failure.
     */
    public static final String deviceUniqueId(Context context, String deviceId) {
        String result = "";

        try {
            // An empty deviceId falls back to ANDROID_ID the same way null does, and any exception
            // while reading it gives "-1".
            if (deviceId != null) {
                result =
                        (deviceId.length() > 0) ? deviceId : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            return "-1";
        }

        return result;
    }

    /**
     * Gets the type of the network.
     *
     * @param context from the activity/application.
     * @return String value representing the type of the network used.
     */
    public static final String getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        // This is a second read of the active network, not of a mobile-specific one, so both infos
        // describe the same connection.
        final NetworkInfo mobNetInfo = connMgr
                .getActiveNetworkInfo();

        boolean isWifi = (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI);
        boolean isMobileData = (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        boolean isEthernet = (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET);

        // Ethernet is tested before Wifi and mobile data. Any other type, or no active network,
        // gives "Unknown".
        if (isEthernet) {
            return "Ethernet";
        } else if (isWifi) {
            return "Wifi";
        } else if (isMobileData) {
            return "MobileData";
        }
        return "Unknown";
    }

    /**
     * Gets the App version.
     *
     * @param context from the activity/application.
     * @return App version, or an empty string if the package is not found.
     */
    public static String getAppversion(Context context) {
        try {
            // versionName may be null when the manifest declares none; only a missing package
            // gives "".
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gets the CDN name.
     *
     * @param cdnUrl CDN URl.
     * @return CDN name (akamai/limelight/bitgravity, else others).
     */
    public static String getCDNName(String cdnUrl) {
        // Matching is a case-sensitive substring test and the first match wins, so any URL
        // containing "lime" anywhere gets the second name. Null gives "others".
        if (cdnUrl == null)
            return "others";

        if (cdnUrl.contains("akamai")) {
            return "akamai";
        }
        if (cdnUrl.contains("lime")) {
            return "limelight";
        }
        if (cdnUrl.contains("bitgravity")) {
            return "bitgravity";
        }
        return "others";
    }

    public static String getBaseUrl() {
        // Configuration.isLive is read on every call, so changing it at runtime affects later
        // URLs.
        String baseUrl = Configuration.TEST_BASE_URL;

        if (Configuration.isLive) {
            baseUrl = Configuration.PRODUCTION_BASE_URL;
        }
        return baseUrl;
    }
}
