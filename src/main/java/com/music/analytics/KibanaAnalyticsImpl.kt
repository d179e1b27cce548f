/*
 * Sends JSON event data through KibanaUtility, tagged with the fixed name vi-music, using one
 * lazily created shared instance.
 */
package com.music.analytics

import android.annotation.SuppressLint
import android.app.Application
import com.ralnovo.elk.KibanaUtility
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class KibanaAnalyticsImpl {

    companion object {
        val instance: KibanaAnalyticsImpl by lazy {
            KibanaAnalyticsImpl()
        }
    }

    private var PREF_NAME = "vi-music"


    /**
     * This must run before fileEvent, and it turns KibanaUtility logging on.
     */
    fun init(application: Application) {
        KibanaUtility.init(application)
        KibanaUtility.setLogsOn(true)
    }


    fun fileEvent(eventName: String, data: JSONObject) {
        "eventName:$eventName properties:$data"
        // Both callbacks are empty, so the caller never learns whether a send succeeded.
        KibanaUtility.sendLog(data, PREF_NAME, object :KibanaUtility.CallBack{
            override fun onSuccess(response: String?) {
            }

            override fun onFailure(error: String?) {
            }

        })
    }
}
