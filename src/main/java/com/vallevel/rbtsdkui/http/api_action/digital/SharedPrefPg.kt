/*
 * Process-wide string store backed by a private SharedPreferences file. Until initialize runs,
 * getString returns an empty string and putString does nothing.
 */
package com.vallevel.rbtsdkui.http.api_action.digital

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

object SharedPrefPg {

    private var preferences: SharedPreferences? = null

    /**
     * Only the first call's context is used; later calls are ignored.
     */
    fun initialize(context: Context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SharedPrefPG",
                Context.MODE_PRIVATE)
        }
    }

    @Synchronized
    fun getString(key: String): String {
        return if (preferences != null) {
            preferences!!.getString(key, "") ?: ""
        } else ""
    }

    @Synchronized
    fun putString(key: String, value: String) {

        if (preferences != null) {
            preferences!!.edit().apply {
                putString(key, value)
            }.apply {
                commit()
            }
        }
    }

    fun hasInitiateData(): Boolean {
        return !TextUtils.isEmpty(getString("pg_initiate_data"))
    }

}
