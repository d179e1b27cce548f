package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.user.Configs;

/**
 * The SDK and its managers for the app's screens. When no SDK instance is up (before the splash
 * starts it, after it failed, or after a reset) one is built on the application context with the
 * app's device and the environment that the settings choose, so that the saved session, user and
 * configuration can still be read.
 */
public class APIUtils {

    private APIUtils() {
    }

    public static OttSDK getOTTSdkInstance(Context context) {
        if (OttSDK.getInstance() == null) {
            OttSDK.sInstance = new OttSDK(context.getApplicationContext(), Constants.DEVICE_ID, UiUtils.getTenantBuildType(context));
        }
        return OttSDK.getInstance();
    }

    public static void resetOttSDK() {
        OttSDK.sInstance = null;
    }

    public static PreferenceManager getUtilPreferenceManager(Context context) {
        return getOTTSdkInstance(context).getPreferenceManager();
    }

    public static AppManager getUtilApplicationManager(Context context) {
        return getOTTSdkInstance(context).getApplicationManager();
    }

    public static MediaCatalogManager getmMediaManager(Context context) {
        return getOTTSdkInstance(context).getMediaManager();
    }

    /**
     * The app's configuration from the SDK's last config call; null until one has been saved.
     */
    public static Configs getUtilAppConfigurations(Context context) {
        Configuration configuration = getUtilPreferenceManager(context).getConfigurationData();
        return configuration == null ? null : configuration.getConfigs();
    }

    /**
     * An image path as the server sends it (relative, with a resource profile) made into a URL.
     */
    public static String getAbsoluteImagePath(Context context, String imagePath) {
        return getmMediaManager(context).getImageAbsolutePath(imagePath);
    }
}
