/*
 * Each call opens the named SharedPreferences file in private mode and reads or writes a single
 * typed value under one key. Readers hand back the caller's default when the key is absent, and
 * the shorter overloads supply "" or 0 for it. Writers commit each value on its own and report
 * whether it reached storage. No state is held apart from the public file name.
 */
package com.evberen.ottsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers that read and write single values in a named SharedPreferences file. The SDK
 * keeps its state in SDK_PREFERENCE_NAME.
 */
public class PreferencesUtils {

    /**
     * The file name the SDK's own values live in; callers pass it as preferenceFileName.
     */
    public static String SDK_PREFERENCE_NAME = "EvbeRenOttSdkPreferences";

    /**
     * Throwing here stops the class being built even through reflection, so it is only used
     * through its static methods.
     */
    private PreferencesUtils() {
        throw new AssertionError();
    }

    private static SharedPreferences preferences(Context context, String preferenceFileName) {
        // MODE_PRIVATE keeps the file to this app; Android caches the instance per file name, so
        // opening it on every call stays cheap.
        return context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String preferenceFileName, String key) {
        // A missing key reads as the empty string here rather than null.
        return getString(context, preferenceFileName, key, "");
    }

    public static String getString(Context context, String preferenceFileName, String key, String defaultValue) {
        // Like the other typed getters, this throws ClassCastException when the key holds a value
        // of another type.
        return preferences(context, preferenceFileName).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String preferenceFileName, String key, String value) {
        // commit blocks the calling thread until the write is on disk and returns false when it
        // fails.
        return preferences(context, preferenceFileName).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String preferenceFileName, String key) {
        return getInt(context, preferenceFileName, key, 0);
    }

    public static int getInt(Context context, String preferenceFileName, String key, int defaultValue) {
        return preferences(context, preferenceFileName).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String preferenceFileName, String key, int value) {
        return preferences(context, preferenceFileName).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String preferenceFileName, String key, long defaultValue) {
        return preferences(context, preferenceFileName).getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String preferenceFileName, String key, long value) {
        return preferences(context, preferenceFileName).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String preferenceFileName, String key, boolean defaultValue) {
        return preferences(context, preferenceFileName).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String preferenceFileName, String key, boolean value) {
        return preferences(context, preferenceFileName).edit().putBoolean(key, value).commit();
    }
}
