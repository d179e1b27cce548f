/*
 * Wraps a private SharedPreferences file named "PersistentSharedPref" in one lazily created shared
 * instance; getInstance builds it on the first call, and later calls return that same object and
 * ignore their context argument.
 */
package com.vallevel.rbtsdkui.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevel.rbtsdkui.AppManager;

public class PersistentSharedPrefProvider {

    public static PersistentSharedPrefProvider instance;
    public final SharedPreferences preferences;

    public PersistentSharedPrefProvider(Context context) {
        // A null context falls back to the one AppManager supplies.
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        preferences = context.getSharedPreferences("PersistentSharedPref", Context.MODE_PRIVATE);
    }

    public static PersistentSharedPrefProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PersistentSharedPrefProvider(context);
        }
        return instance;
    }

}
