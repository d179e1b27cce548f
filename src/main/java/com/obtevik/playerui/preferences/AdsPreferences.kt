package com.obtevik.playerui.preferences

import android.content.Context
import android.content.SharedPreferences
import com.obtevik.playerui.model.adconfig.AdConfiguration
import com.obtevik.playerui.model.adconfig.Convertors

/**
 * A set of utility methods to get/set Ads specific preferences.
 */
class AdsPreferences(context: Context) {

    /**
     * Only the application context is held, so an Activity passed in is not kept alive by this
     * object.
     */
    private val appContext: Context = context.applicationContext

    private fun getPreference(): SharedPreferences {
        // The preference file is named after this class, so renaming the class switches to a new,
        // empty file.
        return appContext.getSharedPreferences(AdsPreferences::class.java.simpleName, Context.MODE_PRIVATE)
    }

    private fun getString(key: String, defValue: String?): String? {
        return getPreference().getString(key, defValue)
    }

    private fun getInt(key: String, defValue: Int): Int {
        return getPreference().getInt(key, defValue)
    }

    private fun putString(key: String, value: String) {
        getPreference().edit().putString(key, value).apply()
    }
    private fun putInt(key: String, value: Int) {
        getPreference().edit().putInt(key, value).apply()
    }


    /**
     * Saves the AdConfiguration to shared preferences as a JSON string, replacing any stored copy.
     */
    fun saveAdConfigJson(adConfiguration: AdConfiguration) {
        val json = Convertors.fromAdConfigToString(adConfiguration)
        putString(KEY_AD_CONFIG_JSON, json)
    }

    /**
     * Fetches the AdConfiguration from shared preference and returns it.
     */
    fun getAdConfig(): AdConfiguration? {
        val json = getString(KEY_AD_CONFIG_JSON, "")
        // An empty string is the default for a missing key, so it means nothing has been saved
        // yet.
        if (json == null || json.isEmpty()) {
            return null
        }
        return Convertors.fromStringToAdConfig(json)
    }

    /**
     * Increments the app launch session by one.
     */
    fun incLaunchSession() {
        // At Int.MAX_VALUE the count restarts at 1 instead of overflowing to a negative value.
        return if (getLaunchSession() == Integer.MAX_VALUE) {
            putInt(KEY_APP_LAUNCH_SESSION, 1)
        } else {
            putInt(KEY_APP_LAUNCH_SESSION, getLaunchSession().plus(1))
        }
    }

    /**
     * Fetches the current app launch session.
     */
    fun getLaunchSession(): Int {
        // Returns 0 until the first increment.
        return getInt(KEY_APP_LAUNCH_SESSION, 0)
    }


    companion object {
        /** This variable holds the key to store AdConfiguration as JSON string in shared preferences  */
        private const val KEY_AD_CONFIG_JSON = "ad_config_json"

        /** This variable holds the key to store the App Launch Session count in shared preferences  */
        private const val KEY_APP_LAUNCH_SESSION = "app_launch_session"
    }
}
