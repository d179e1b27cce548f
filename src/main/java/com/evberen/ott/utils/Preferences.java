/*
 * Stores app settings in the private "Ott_Prefs" SharedPreferences through one lazily created
 * instance, which keeps a single Editor for all its writes. Most setters write with commit, which
 * saves synchronously before returning. Collections are stored either natively or as Gson JSON
 * strings. A few static methods use the default SharedPreferences file instead, which is available
 * only from API level 24.
 */
package com.evberen.ott.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Preferences {
    private static Preferences INSTANCE = null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    /**
     * Held only in memory on the instance and never written to the preferences file.
     */
    public boolean isBannerAdLoaded = false;

    @SuppressLint("CommitPrefEdits")
    private Preferences(Context context) {
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("Ott_Prefs", Context.MODE_PRIVATE);
        }
        edit = sharedPreferences.edit();
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Returns null below API level 24 (Build.VERSION_CODES.N), so callers must check the
        // result for null.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), getDefaultSharedPreferencesMode()) : null;
    }

    private static int getDefaultSharedPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    public static String getViDefaultLandingPage(Context context) {
        // Falls back to "VI_HOME" both when nothing is stored and when the default preferences are
        // unavailable.
        if (context != null && getDefaultSharedPreferences(context) != null) {
            return getDefaultSharedPreferences(context).getString("VI_APP_DEFAULT_LANDING_PAGE", "VI_HOME");
        }
        return "VI_HOME";
    }

    public static void setViDefaultApptoLaunch(Context context, String value) {
        // Writes the same key that getViDefaultLandingPage reads.
        getDefaultSharedPreferences(context).edit().putString("VI_APP_DEFAULT_LANDING_PAGE", value).apply();
    }

    public static Preferences instance(Context context) {
        // The context given on the first call creates the instance; contexts passed on later calls
        // are ignored.
        if (INSTANCE == null) {
            INSTANCE = new Preferences(context);
        }
        return INSTANCE;
    }

    public Boolean getBooleanPreference(String key) {
        // Missing keys read as false; getBooleanPreferenceDefaultTrue reads the same store with
        // true as the default instead.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Reads a set saved by setLinkedHashsetList as a JSON array and returns an empty set when the
     * key is absent; LinkedHashSet keeps the saved order.
     */
    public LinkedHashSet<String> getLinkedHashsetList(String key) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, null);
        Type type = new TypeToken<LinkedHashSet<String>>() {
        }.getType();
        if (json == null) return new LinkedHashSet<>();
        return gson.fromJson(json, type);
    }

    public Map<String, String> getSectionLastRefreshMap(String key) {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, null);
        // Returns null when the key is absent, whereas getLinkedHashsetList returns an empty set.
        if (json != null)
            return gson.fromJson(json, Map.class);
        else return null;
    }

    public void saveSectionLastRefreshMap(String key, Map<String, String> map) {
        Gson gson = new Gson();
        String userListString = gson.toJson(map);
        edit.putString(key, userListString);
        edit.commit();
        edit.apply();
    }

    public void setBooleanPreference(String key, Boolean value) {
        edit.putBoolean(key, value).commit();
    }

    /**
     * Stores the given boolean under the key; the one-argument enableCC reads it back with true as
     * the default.
     */
    public void enableCC(String key, boolean defaultValue) {
        edit.putBoolean(key, defaultValue).commit();
    }

    public boolean enableCC(String key) {
        return sharedPreferences.getBoolean(key, true);
    }

    public Boolean getBooleanPreferenceDefaultTrue(String key) {
        return sharedPreferences.getBoolean(key, true);
    }


    public void setLongPreference(String key, long value) {
        edit.putLong(key, value).commit();
    }

    /**
     * Zero when no expiry has been stored.
     */
    public long getAfterDarkExpiry() {
        return sharedPreferences.getLong("AfterDarkExpiry", 0);
    }


    public void setAfterDarkExpiry(long value) {
        edit.putLong("AfterDarkExpiry", value).commit();
    }


    public String getGDPRCookiePolicy(int key) {
        // The key joins a fixed prefix and the number, so key 2 reads "GDBRCookiePolicy2"; the
        // value is a string, with "false" as the default.
        return sharedPreferences.getString("GDBRCookiePolicy" + key, "false");
    }

    public void setGDPRCookiePolicy(int key, String value) {
        edit.putString("GDBRCookiePolicy" + key, value).commit();
    }

    /**
     * The reminders set so far, as the JSON of AlarmsSetData; "" when none is saved.
     */
    public String getPrefAlreadySetReminderTimes() {
        return sharedPreferences.getString("AlreadySetReminderTimes", "");
    }

    public void setPrefAlreadySetReminderTimes(String value) {
        edit.putString("AlreadySetReminderTimes", value).commit();
    }

    public String getTargetPath() {
        return sharedPreferences.getString("targetPath", "");
    }

    public void setTargetPath(String value) {
        edit.putString("targetPath", value).commit();
    }

    public Boolean getAgeGenderPopUp() {
        return sharedPreferences.getBoolean("AgeGender", true);
    }

    public void setAgeGenderPopUp(Boolean value) {
        edit.putBoolean("AgeGender", value).commit();
    }


    public void setMobileNumberFromHeader(String number) {
        edit.putString("headermobilenumber", number).commit();
    }

    public String getMobileNumberFromHeader() {
        return sharedPreferences.getString("headermobilenumber", "");
    }

    public void setStringPreference(String key, String value) {
        edit.putString(key, value).commit();
    }
    /**
     * Returns an empty string when the key is absent.
     */
    public String getStringPreference(String key){
        return sharedPreferences.getString(key, "");
    }

    public void setAppUpdateAvailable(Boolean value) {
        edit.putBoolean("AppUpdateAvailable", value).commit();
    }

    public Boolean getEnableOfflineDownload() {
        return sharedPreferences.getBoolean("EnableOfflineDownload", true);
    }

    public void setEnableOfflineDownload(Boolean value) {
        edit.putBoolean("EnableOfflineDownload", value).commit();
    }
    public String getCookiePolicy() {
        return sharedPreferences.getString("CookiePolicy","false");
    }
    public void setCookiePolicy(String value) {
        edit.putString("CookiePolicy", value).commit();
    }
    public void setVideoQuality(String value) {
        edit.putString("VideoQuality", value).commit();
    }
    public String getVideoQuality() {
        return sharedPreferences.getString("VideoQuality","");
    }
    public Long getProgramNotAvailable(String programId) {
        // Uses the program id itself as the key, in the same file as the named settings; the
        // stored time is in milliseconds, and 0 means nothing is stored.
        return sharedPreferences.getLong(programId,0);
    }

    public void setProgramNotAvailable(String programId, Long timeInMilliseconds) {
        edit.putLong(programId, timeInMilliseconds).commit();
    }
    /**
     * Defaults to false, so a banner key that was never written reads as unavailable.
     */
    public Boolean getBannersAvailable(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setDefaultLanguageCode(String value) {
        edit.putString("projectx_default_lang", value).commit();
    }
    public String getDefaultLanguageCode() {
        // Defaults to "en" when no language has been saved.
        return sharedPreferences.getString("projectx_default_lang", "en");
    }

    public void setStringSet(String key, Set<String> stringSet) {
        edit.putStringSet(key, stringSet);
        edit.commit();
        edit.apply();
    }
    public Set<String> getStringSet(String key) {
        // Returns a new empty HashSet when the key is absent; a stored set comes back as held by
        // SharedPreferences and must not be modified in place.
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    public void setLinkedHashsetList(String key, LinkedHashSet<String> values) {
        Gson gson = new Gson();
        // Saved as a JSON string rather than a native string set, so the insertion order survives
        // for getLinkedHashsetList.
        String userListString = gson.toJson(values);
        edit.putString(key, userListString);
        edit.commit();
        edit.apply();
    }

}
