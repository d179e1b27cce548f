/*
 * Wraps Mixpanel with a lazily created shared instance that holds the client and a PrefUtils, both
 * set by init. fileEvent copies four allowed keys from the shared MUSICEVENTS map into the event
 * JSON before tracking. It reads the lateinit mPrefUtils, so it throws if init has not run. The
 * other methods do nothing until mixpanelInstance is set.
 */
package com.music.analytics

import android.annotation.SuppressLint
import android.app.Application
import com.ellavik.obtevik.error.core.PrefUtils
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.mixpanel.android.mpmetrics.SuperPropertyUpdate
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class MixPanelAnalyticsImpl {

    companion object {
        val instance: MixPanelAnalyticsImpl by lazy {
            MixPanelAnalyticsImpl()
        }
    }

    lateinit var mPrefUtils: PrefUtils
    /**
     * Readable from outside but set only here, so only init replaces the client.
     */
    var mixpanelInstance: MixpanelAPI? = null
        private set
    private var PREF_NAME = "MUSICEVENTS"

    fun init(application: Application, mixpanel_apikey: String) {
        mixpanelInstance = MixpanelAPI.getInstance(
            application,
            mixpanel_apikey, false
        )
        mPrefUtils = PrefUtils(application)
    }

    /**
     * Stores value as the super property and replaces any earlier value rather than adding to it.
     * For example, 3 then 2 leaves 2.
     */
    fun incrementUserProperty(propertyName: String, value: Int) {
        mixpanelInstance?.updateSuperProperties(SuperPropertyUpdate { existingProperties ->
            existingProperties.put(propertyName, value)
        })
    }

    /**
     * This performs the same overwrite as incrementUserProperty.
     */
    fun updateIncrementUserProperty(propertyName: String, value: Int) {
        mixpanelInstance?.updateSuperProperties(SuperPropertyUpdate { existingProperties ->
            existingProperties.put(propertyName, value)
        })
    }


    fun fileEvent(eventName: String, properties: JSONObject) {
        "eventName:$eventName properties:$properties"
        // A null map means no shared properties are added.
        val eventsArray = mPrefUtils.loadMap(PREF_NAME)
        eventsArray?.let {
            // Only these shared properties are attached to Mixpanel events
            for (entry in eventsArray.entries) {
                val key = entry.key

                val value = entry.value

                // For these keys put replaces, so a shared value overrides the caller's value for
                // the same key.
                when (key) {
                    "music sdk version",
                    "user state",
                    "app name",
                    "customer type" -> {
                        properties.put(key, value)
                    }
                    else -> {
                    }
                }
            }
        }
        mixpanelInstance?.track(eventName, properties)
    }

    fun createUserProperty(propertyName: String, value: Any) {
        // Properties named mobile or phone, in any letter case, are never sent to the people
        // profile.
        if (!propertyName.equals("mobile", ignoreCase = true)
            && !propertyName.equals("phone", ignoreCase = true)
        ) {
            val properties = JSONObject()
            // put throws for a NaN or infinite number. The error is printed, and the empty object
            // is still set.
            try {
                properties.put(propertyName, value)
            } catch (e: JSONException) {
                e.printStackTrace()
                System.err.println("Invalid JSON")
            }
            mixpanelInstance?.getPeople()?.set(properties)
        }
    }

}

fun MixPanelAnalyticsImpl.Companion.getInstance() = instance
