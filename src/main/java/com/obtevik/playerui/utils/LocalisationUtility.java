/*
 * Static helpers for translated UI strings and time labels. loadAndSaveJSONForLocale reads
 * en_us.json from assets, flattens its top-level keys into a string map and writes that map into a
 * private SharedPreferences file. getTranslation later reads the whole file back through
 * loadPreferences and looks up one key, so it returns null until that save has run. getTimeString
 * is separate and formats a second count as a clock label.
 */
package com.obtevik.playerui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalisationUtility {

    private static final String TAG = "LocalisationUtility";

    @Nullable
    public static Map<String, String> convertJson2LanguageMap(JSONObject  jsonObObj) {
        try {
            Iterator<String> iterator = jsonObObj.keys();
            Map<String, String> stringMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString coerces numbers, booleans and nested values to their string form, so
                // every entry is stored as text. Any JSONException discards the whole map and
                // returns null.
                String value = jsonObObj.getString(key);
                stringMap.put(key, value);
            }
            return stringMap;
        } catch (JSONException  e){
            return null;
        }
    }

    public static String getDataFromAssets(Context context, String name) throws IOException {
        InputStream myInput;

        myInput = null;
        try {
            myInput = context.getAssets().open(name);

            // The buffer is sized by available() and filled by a single read, then decoded as
            // UTF-8. The IOException in the signature can only come from close() in finally, since
            // the body catches its own.
            byte[] buffer = new byte[myInput.available()];
            int read = myInput.read(buffer);
            LOGIX_LOG.verbose(TAG, "getDataFromAssets: Read Bytes :" + read);
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (myInput != null) {
                myInput.close();
            }
        }
    }

    public static String getTimeString(int duration) {

        // Example: 3725 gives hours 1, minutes 2 and seconds 5, each padded to two digits, so the
        // result is 01:02:05. For 125 there are zero hours, so the hour part is left out and the
        // result is 02:05.
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;
        String secondsString = String.valueOf(seconds);
        String minutesString = String.valueOf(minutes);
        String hoursString = String.valueOf(hours);

        if (seconds > 9){
            secondsString = String.valueOf(seconds);
        }else {
            secondsString = ("0").concat(secondsString);
        }

        if (minutes > 9){
            minutesString = String.valueOf(minutes);
        }else {
            minutesString = ("0").concat(minutesString);
        }

        if(hours > 9){
            hoursString = String.valueOf(hours);
        }else{
            hoursString = ("0").concat(hoursString);
        }

        String time = minutesString + ":" + secondsString;
        if (hours > 0) {
            time = hoursString + ":" + minutesString + ":" + secondsString;
        }
        return time;
    }

    public static String getTranslation(Context context, String key) {
        try {
            Map<String, String> languageMap = loadPreferences(MusicPlayerConstants.KEY_LANGUAGE_FILE_SHARED_PREFERENCE, context);
            // Returns null when the key is missing, the preferences file is empty, or loading
            // failed.
            if (languageMap != null && languageMap.containsKey(key)) {
                return languageMap.get(key);
            }
        }catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }

    public static void loadAndSaveJSONForLocale(Context context) {
        try {
            String stringJson = LocalisationUtility.getDataFromAssets(context, "en_us.json");
            JSONObject jsonObject = new JSONObject(stringJson);
            Map<String, String> objectMap = LocalisationUtility.convertJson2LanguageMap(jsonObject);
            LocalisationUtility.savePreferences(MusicPlayerConstants.KEY_LANGUAGE_FILE_SHARED_PREFERENCE, objectMap, context);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public static Map<String, String> loadPreferences(String prefName, Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // There are three outcomes: a copy with every value converted by toString, an empty
            // map when the file holds nothing, or null if any exception is thrown. Entries with a
            // null key or value are skipped.
            if (sharedPreferences != null && !sharedPreferences.getAll().isEmpty()) {
                Map<String, ?> allPreferences = sharedPreferences.getAll();
                Map<String, String> preferencesString = new HashMap<>(allPreferences.size());
                for (Map.Entry<String, ?> entry : allPreferences.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        preferencesString.put(entry.getKey(), entry.getValue().toString());
                    }
                }
                return preferencesString;
            } else {
                return new HashMap<>();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void savePreferences(String prefName, Map<String, String> value, Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<Map.Entry<String, String>> e = value.entrySet();
        for (Map.Entry<String, String> entry : e) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // Keys absent from the map keep their old values, since the editor is never cleared.
        editor.apply();
    }
}
