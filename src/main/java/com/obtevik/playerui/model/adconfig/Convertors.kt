/*
 * Lets Room store an AdConfiguration as a JSON string column, written and read back with Gson.
 */
package com.obtevik.playerui.model.adconfig

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object Convertors {
    @TypeConverter
    fun fromAdConfigToString(adConfiguration: AdConfiguration): String = Gson().toJson(adConfiguration)

    @TypeConverter
    fun fromStringToAdConfig(value: String): AdConfiguration {
        // The anonymous TypeToken subclass hands Gson the target type to parse into.
        val type = object : TypeToken<AdConfiguration?>() {}.type
        return Gson().fromJson(value, type)
    }
}
