/*
 * Caches string codes per app client in private shared preferences, kept only for the calendar day
 * they were written; each read and write first compares the stored day stamp with today and wipes
 * the whole file when they differ.
 */
package com.vallevel.rbtsdkui.http.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedPrefISRCCodesProvider {

    public SharedPreferences prefs;

    public SharedPrefISRCCodesProvider(Context context, String appClientId) {
        prefs = context.getSharedPreferences(appClientId.concat("_isrc_codes_cache"), Context.MODE_PRIVATE);
    }

    public final String getCode(String key) {
        String expDate = prefs.getString("_exp_date", null);
        // The stamp is the current date formatted as day-month-year text, so a change of calendar
        // day, not a 24-hour span, triggers the wipe; clearing also removes the stamp.
        if (expDate != null && !expDate.equalsIgnoreCase(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()))) {
            {
                try {
                    prefs.edit().clear().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return prefs.getString(key, null);
    }

    public final void putCode(String key, String value) {
        String expDate = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        // getCode already runs the same day check. After any wipe, the new key and today's stamp
        // are written together in one apply.
        if (getCode("_exp_date") != null && !getCode("_exp_date").equalsIgnoreCase(expDate)) {
            {
                try {
                    prefs.edit().clear().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.putString("_exp_date", expDate);
        editor.apply();
    }
}
