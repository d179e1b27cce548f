/*
 * Stores values in app-private SharedPreferences through the Context given at construction. Scalar
 * getters and setters use one file. saveMap and loadMap keep a whole string map as one JSON string
 * under a fixed key, in a file the caller names. The offline methods append each event's JSON to
 * one string joined by a separator, and later split, parse and clear it. Most methods check the
 * Context first: with none, writes do nothing and reads return a default or null.
 */
package com.ellavik.obtevik.error.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wrapper over SharedPreferences. Event values go to OBTEVIK_EVENTS, and queued offline events go
 * to OBTEVIK_EVENTS_OFFLINE.
 */
public class PrefUtils {

    private String PREFERENCE_NAME = "OBTEVIK_EVENTS";
    private String PREFERENCE_OFFLINE = "OBTEVIK_EVENTS_OFFLINE";
    private Context mContext;
    /**
     * Key under which saveMap stores and loadMap reads the serialized map, in whichever preference
     * file is named.
     */
    private final String PREF_INTERNAL_MAPNAME = "default";

    /**
     * The Context is kept for the life of the object; when it is null, most calls return early.
     */
    public PrefUtils(Context context) {
        this.mContext = context;
    }

    public void saveInt(String key, int value) {
        if(mContext == null) return;
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getInt right after sees the new value.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key)
    {
        // Returns 1 both with no Context and for a key never saved, so callers cannot tell either
        // case from a stored 1.
        if(mContext == null) return 1;
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, 1);
    }

    public void saveString(String key, String value) {
        if(mContext == null) return;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getSavedString(String key) {
        if(mContext == null) return null;
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public String getSavedString(String key, String def_value) {
        // With no Context this returns null rather than def_value; otherwise def_value is returned
        // only when the key is absent.
        if(mContext == null) return null;
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, def_value);
    }

    /**
     * Read, increment, write: an absent key reads as 1, so the first call stores 2 and the next
     * stores 3.
     */
    public void updateTrackIndex(){
        int index = getInt("pref_track_index");
        saveInt("pref_track_index",++index);
    }


    /**
     * Replaces the whole stored map: the old string is removed and committed, and then the JSON of
     * all of inputMap is written. Both commit calls write synchronously on the calling thread,
     * unlike the apply calls elsewhere in this class.
     */
    public void saveMap(Map<String, String> inputMap, String pref_name) {
        if(mContext == null) return;
        SharedPreferences pSharedPref = mContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove(PREF_INTERNAL_MAPNAME).commit();
            editor.putString(PREF_INTERNAL_MAPNAME, jsonString);
            editor.commit();
        }
    }

    /**
     * Returns null only when there is no Context. A file with nothing saved falls back to the
     * default "{}", which parses into an empty map.
     */
    public Map<String,String> loadMap(String pref_name) {
        if(mContext == null) return null;
        Map<String,String> outputMap = new HashMap<>();
        SharedPreferences pSharedPref = mContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        try{
            if (pSharedPref != null){
                String jsonString = pSharedPref.getString(PREF_INTERNAL_MAPNAME, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while(keysItr.hasNext()) {
                    String currentKey = keysItr.next();
                    // toString keeps each value as text, matching the String values saveMap
                    // writes.
                    outputMap.put(currentKey, jsonObject.get(currentKey).toString());
                }
            }
        }catch(Exception e){
            // A stored string that fails to parse is printed, and the entries copied before the
            // failure are returned, which is usually none.
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Appends one event to a single growing string. The first event is stored as its JSON alone,
     * and each later one is added after the "@@@@@@" separator, e.g. {"a":1} becomes
     * {"a":1}@@@@@@{"b":2}.
     */
    public void addMusicStartToOfflineList(HashMap<String,Object> data){
        JSONObject musicStartObject = new JSONObject(data);
        if(mContext == null) return;
        SharedPreferences set = mContext.getSharedPreferences(PREFERENCE_OFFLINE, Context.MODE_PRIVATE);
        String musicStartList = set.getString("pref_offline_event_start","");
        if(musicStartList == null || musicStartList.length() <= 0) {
            musicStartList = musicStartObject.toString();
        }else {
            musicStartList = musicStartList+"@@@@@@"+musicStartObject;
        }
        // apply makes the appended string visible at once to getMusicStartOfflineList and writes
        // it to disk in the background.
        set.edit().putString("pref_offline_event_start",musicStartList).apply();
    }

    /**
     * Same append scheme as the start queue, but under its own key pref_offline_event_stop, so
     * start and stop events queue and drain separately.
     */
    public void addMusicStopToOfflineList(HashMap<String,Object> data){
        JSONObject musicStopObject = new JSONObject(data);
        if(mContext == null) return;
        SharedPreferences set = mContext.getSharedPreferences(PREFERENCE_OFFLINE, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = set.edit();
        String musicStopList = set.getString("pref_offline_event_stop","");
        if(musicStopList == null || musicStopList.length() <= 0) {
            musicStopList = musicStopObject.toString();
        }else {
            musicStopList = musicStopList+"@@@@@@"+musicStopObject;
        }
        pref.putString("pref_offline_event_stop",musicStopList);
        pref.apply();
    }

    /**
     * Reads and then clears the queue, so each event is returned once. An entry that fails to
     * parse is skipped, and the other entries are still returned and cleared. All values
     * become strings, so numbers come back as text.
     */
    public List<HashMap<String,Object>> getMusicStartOfflineList(){
        List<HashMap<String,Object>> lstMusicStartList = new ArrayList<HashMap<String,Object>>();
        SharedPreferences set = mContext.getSharedPreferences(PREFERENCE_OFFLINE, Context.MODE_PRIVATE);

        if (null != set) {
            try {
                String musicStartList = set.getString("pref_offline_event_start","");
                // An empty queue returns an empty list and writes nothing.
                if(musicStartList.length() == 0) {
                    return lstMusicStartList;
                }
                // Splitting on the separator gives back the JSON strings in the order they were
                // appended.
                List<String> stringList = Arrays.asList(musicStartList.split("@@@@@@"));
                for (String jsonString : stringList) {
                    HashMap<String, Object> musicstart = new HashMap<String, Object>();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            musicstart.put(key, json.get(key).toString());
                        }
                        lstMusicStartList.add(musicstart);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared after every entry has been read.
                set.edit().putString("pref_offline_event_start","").apply();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return lstMusicStartList;
    }

    /**
     * Stop-queue counterpart of getMusicStartOfflineList. It reads the stored string, splits it on
     * the separator and parses each entry into a map of string values. Entries that fail to parse
     * are skipped, and the key is then emptied.
     */
    public List<HashMap<String,Object>> getMusicStopOfflineList(){
        List<HashMap<String,Object>> lstMusicStopList = new ArrayList<HashMap<String,Object>>();
        SharedPreferences set = mContext.getSharedPreferences(PREFERENCE_OFFLINE, Context.MODE_PRIVATE);

        if (null != set) {
            try {
                String musicStopList = set.getString("pref_offline_event_stop","");
                // Nothing queued: return the empty list and leave the preference as it is.
                if(musicStopList.length() == 0) {
                    return lstMusicStopList;
                }
                List<String> stringList = Arrays.asList(musicStopList.split("@@@@@@"));
                for (String jsonString : stringList) {
                    HashMap<String, Object> musicstop = new HashMap<String, Object>();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            musicstop.put(key, json.get(key).toString());
                        }
                        lstMusicStopList.add(musicstop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Remove the offline saved sent items
                set.edit().putString("pref_offline_event_stop","").apply();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return lstMusicStopList;
    }

}
