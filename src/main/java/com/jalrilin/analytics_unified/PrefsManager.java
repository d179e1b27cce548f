/*
 * Reads and writes simple values in two private SharedPreferences files: one for general keys and
 * one that holds only a first-install flag. Each get and set loads the general file into the
 * static field, uses it, then sets the field back to null, so the field carries nothing between
 * calls. Setters write with commit, which blocks until the value is stored.
 */
package com.jalrilin.analytics_unified;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

final class PrefsManager {
    private static SharedPreferences sharedPreferences;
    private static final String RL_SHARED_PREF = "reflib-data";
    private static final String INSTALL_DATA = "install-data";

    private static void openPref(Context context){
        sharedPreferences=getPreferences(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        return getPreferences(context,null);
    }

    private static SharedPreferences getPreferences(Context context, String suffix) {
        // A suffix gives a separate file, for example "reflib-data_x".
        return context.getSharedPreferences(null == suffix ? RL_SHARED_PREF : RL_SHARED_PREF + "_" + suffix, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getInstallationPref(Context context) {
        return context.getSharedPreferences(INSTALL_DATA, Context.MODE_PRIVATE);
    }

    /**
     * The flag is stored in the installation file, apart from the general file, so
     * removeAnalyticsSharedPref leaves it in place.
     */
    protected static void setFirstInstall(Context context, boolean value) {
        SharedPreferences.Editor editor = getInstallationPref(context).edit();
        editor.putBoolean("FIRST_INSTALL", value);
        editor.commit();
    }

    protected static boolean getFirstInstall(Context context) {
        SharedPreferences preferences = getInstallationPref(context);
        // Defaults to true, so it reads as a first install until setFirstInstall stores false.
        return preferences.getBoolean("FIRST_INSTALL", true);
    }

    public static void setString(Context context, String key, String value){
        openPref(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
        sharedPreferences =null;
    }

    public static void setBoolean(Context context, String key, boolean value){
        openPref(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
        sharedPreferences =null;
    }

    public static void setInt(Context context, String key, int value){
        openPref(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
        sharedPreferences =null;
    }


    public static String getString(Context context,String key, String defValue){
        openPref(context);

        String returnString = null;
        // Returns null, not defValue, when key or defValue is null; for example, getString(ctx,
        // "k", null) gives null even when "k" holds a value.
        if ((null != key) && (null != defValue)) {
            returnString = sharedPreferences.getString(key, defValue);
        }
        sharedPreferences =null;
        return returnString;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue){
        openPref(context);

        boolean returnBoolean = false;

        // A null key gives false whatever defValue is.
        if (null != key) {
            returnBoolean = sharedPreferences.getBoolean(key, defValue);
        }
        sharedPreferences =null;

        return returnBoolean;
    }

    public static int getInt(Context context,String key, int defValue){
        openPref(context);

        int returnInt = sharedPreferences.getInt(key, defValue);
        sharedPreferences =null;
        return returnInt;
    }

    protected static void removeAnalyticsSharedPref(Context context) {

        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Above GINGERBREAD_MR1 the clear runs in the background through apply; older levels
            // use the blocking commit. Only the unsuffixed general file is cleared, so suffixed
            // files and the install flag stay.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                editor.clear().apply();
            } else {
                editor.clear().commit();
            }
        } catch (Throwable e) {
            LogManager.logErrorWithThrowable("CRITICAL: Failed to remove shared preferences!", e);
        }
    }
    private static void persist(SharedPreferences.Editor editor) {
        // Uses the same apply-or-commit choice as above, and failures are only logged, so callers
        // get no sign that a write failed.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Throwable e) {
            LogManager.logErrorWithThrowable("CRITICAL: Failed to persist shared preferences!", e);
        }
    }

}
