package com.melrovio.defender.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in: the shielding SDK's store of the user id that the threat server gave
 * (verifyAndLogUser); empty until then.
 */
public final class SessionManager {
    private static SessionManager instance;
    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com_melrovio_defender_session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public String getUserID() {
        return preferences.getString("user_id", "");
    }

    public void setUserID(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }
}
