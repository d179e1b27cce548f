/*
 * Keeps the app configuration as Gson JSON in the "baseline_appconfig" preferences file, alongside
 * loose integer values; one shared instance is created lazily from the first context passed in.
 */
package com.vallevel.rbtsdkui.http.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigParentDTO;

public class SharedPrefProvider {

    public SharedPreferences prefs;
    public static SharedPrefProvider instance;
    public SharedPrefProvider(Context context) {

        if (context != null) {
            prefs = context.getSharedPreferences("baseline_appconfig", Context.MODE_PRIVATE);
        }
    }
    /**
     * Only the first call's context is used; later calls get the same object whatever context they
     * pass.
     */
    public static SharedPrefProvider getInstance(Context context) {
        if(instance == null)
        {
            instance = new SharedPrefProvider(context);
        }
        return instance;
    }

    public final int getInt(String key)
    {
        // A missing key reads as -1, so a stored -1 looks the same as no value.
        return prefs.getInt(key, -1);
    }

    public final void putInt(int value, String key)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * saveAppConfig(null) stores "" rather than removing the key, so both a cleared and a
     * never-saved config return null here; otherwise the JSON is parsed back as
     * AppConfigParentDTO.
     */
    public final Object getAppConfig() {
        String appConfigStr = prefs.getString("local_cache_app_config", "");
        if (appConfigStr.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(appConfigStr, AppConfigParentDTO.class);
    }

    public final void saveAppConfig(Object appConfigObj) {
        if(appConfigObj != null) {
            String appConfig = new Gson().toJson(appConfigObj);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("local_cache_app_config", appConfig);
            editor.apply();
        }
        else{
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("local_cache_app_config", "");
            editor.apply();
        }
    }
}
