/*
 * Sends events and profile values to CleverTap through one lazily created shared instance. init
 * must run before fileEvent, because fileEvent reads the lateinit mPrefUtils and throws if it was
 * never set. createUserProperty only needs the CleverTap client, so before init it does nothing.
 * fileEvent filters the caller's properties first and then merges in the shared values stored
 * under MUSICEVENTS.
 */
package com.music.analytics

import android.annotation.SuppressLint
import android.content.Context
import com.ellavik.obtevik.error.core.PrefUtils
import com.clevertap.android.sdk.CleverTapAPI

@SuppressLint("StaticFieldLeak")
class ClevertapAnalyticsImpl {

    companion object {
        val instance: ClevertapAnalyticsImpl by lazy {
            ClevertapAnalyticsImpl()

        }
    }

    private var clevertapDefaultInstance: CleverTapAPI? = null
    lateinit var mPrefUtils: PrefUtils
    private var PREF_NAME = "MUSICEVENTS"

    fun init(applicationContext: Context) {
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(applicationContext)
        mPrefUtils = PrefUtils(applicationContext)
    }

    fun fileEvent(eventName: String, properties: HashMap<String, Any?>) {



        var updatedProperties = HashMap<String, Any?>()
        // Drop empty and "na" values before sending
        for (entry in properties.entries) {
            // Values are compared as text. A null value becomes "null" and is kept, while the "na"
            // placeholder that toEventString produces is dropped.
            if (entry.value.toString().isNotEmpty() && entry.value.toString() != "na") {
                updatedProperties[entry.key]= entry.value
            }
        }

        "eventName:$eventName properties:$updatedProperties"
        var sharedProperties: Map<String, String> = HashMap()
        // When loadMap returns null, the empty default map leaves the filtered properties
        // unchanged.
        val eventsArray = mPrefUtils.loadMap(PREF_NAME)
        if (eventsArray != null) {
            sharedProperties = eventsArray
        }
        // Shared values are added last, so for a key present in both maps, the stored value
        // replaces the caller's.
        updatedProperties.putAll(sharedProperties)
        clevertapDefaultInstance?.pushEvent(eventName, updatedProperties)

    }

    fun createUserProperty(propertyName: String, value: Any) {
        var updatedProperties = HashMap<String, Any>()
        updatedProperties[propertyName]= value
        clevertapDefaultInstance?.pushProfile(updatedProperties)
    }

}

fun ClevertapAnalyticsImpl.Companion.getInstance() = instance
