/*
 * Reads and writes one string value in a named, app-private SharedPreferences file, opening the
 * file on every call.
 */
package com.evberen.analytics.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An over simplified utility class to replace multi-line functions to getting
 * and putting string values to the preference.
 */
public class PreferencesUtils {

    public static String SDK_PREFERENCE_NAME = "EvbeRenAnalyticsPreferences";

    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private PreferencesUtils() {
        throw new AssertionError();
    }

    public static String getString(Context context, String preferenceFileName, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(
                preferenceFileName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent.
        return preferences.getString(key, defaultValue);
    }

    public static boolean putString(Context context, String preferenceFileName, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(
                preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }
}
