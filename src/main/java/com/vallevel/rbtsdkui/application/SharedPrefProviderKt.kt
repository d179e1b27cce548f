/*
 * Wraps one app-private SharedPreferences file named SharedPref in a process-wide singleton.
 * initPrefs must run first. Until then, reads return defaults (empty string, false, 0 or the given
 * default) and writes do nothing. Every accessor synchronizes on the object.
 */
package com.vallevel.rbtsdkui.application

import android.content.Context
import android.content.SharedPreferences

object SharedPrefProviderKt {
    @JvmField
    var prefs: SharedPreferences? = null
    fun initPrefs(context: Context) {
        // Repeat calls keep the first instance, so the context is used only on the first call.
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                "SharedPref",
                Context.MODE_PRIVATE
            )
        }
    }

    @Synchronized
    fun getString(key: String): String {
        // A missing key or an uninitialized store both give an empty string.
        return prefs?.getString(key, "") ?: ""
    }

    @Synchronized
    fun getBoolean(key: String): Boolean {
        return prefs?.getBoolean(key, false) ?: false
    }

    @Synchronized
    fun getInt(defaultValue: Int, key: String): Int {
        // Before initPrefs this returns defaultValue.
        return prefs?.getInt(key, defaultValue) ?: defaultValue
    }

    @Synchronized
    fun getLong(key: String): Long {
        return try {
            // Before initPrefs this returns 0L without throwing.
            prefs?.getLong(key, 0L) ?: 0L
        } catch (e: ClassCastException) {
            // Value may have been stored as an Int
            prefs!!.getInt(key, 0).toLong()
        }
    }

    @Synchronized
    fun putInt(value: Int, key: String) {
        if (prefs != null) {
            val editor = prefs!!.edit()
            editor.putInt(key, value)
            // commit writes synchronously on the calling thread before it returns.
            editor.commit()
        }
    }

    @Synchronized
    fun putString(key: String, value: String) {
        if (prefs != null) {
            val editor = prefs!!.edit()
            editor.putString(key, value)
            editor.commit()
        }
    }

    @Synchronized
    fun putLong(key: String, value: Long) {
        if (prefs != null) {
            val editor = prefs!!.edit()
            editor.putLong(key, value)
            editor.commit()
        }
    }

    @Synchronized
    fun putBoolean(key: String, value: Boolean) {
        if (prefs != null) {
            val editor = prefs!!.edit()
            editor.putBoolean(key, value)
            editor.commit()
        }
    }

    @Synchronized
    fun clear() {
        if (prefs != null) {
            val editor = prefs!!.edit()
            // apply queues the write in the background, unlike the put methods, which commit
            // synchronously.
            editor.clear().apply()
        }
    }
}
