/*
 * Saves and reads the current tab, the content id and the last streamed content id as stored
 * strings. Every call builds a fresh PrefUtils from the given context. Each getter passes an empty
 * string as its default when nothing was saved under its key.
 */
package com.music.analytics

import android.content.Context
import com.ellavik.obtevik.error.core.PrefUtils

object EventPref {
    private val event_pref_tab_name= "event_pref_tab_name"
    private val event_pref_last_stream_event= "event_pref_last_stream_event"
    private val event_pref_last_stream_content_id= "event_pref_last_stream_content_id"
    private val event_pref_last_download_content_id= "event_pref_last_download_content_id"

    private val event_pref_content_id= "event_pref_content_id"


    fun setTab(context: Context, tabName: String){
        PrefUtils(context).saveString(event_pref_tab_name,tabName)
    }

    fun getTab(context: Context): String {
        return PrefUtils(context).getSavedString(event_pref_tab_name,"")
    }

    /**
     * Both the context and the id may be null here, and they are passed to PrefUtils unchanged.
     */
    fun setContentId(context: Context?, contentId: String?){
        PrefUtils(context).saveString(event_pref_content_id,contentId)
    }

    fun getContentId(context: Context?): String {
        return PrefUtils(context).getSavedString(event_pref_content_id,"")
    }

    /**
     * This uses its own key, so saving the last streamed id leaves the value from setContentId
     * untouched.
     */
    fun setLastSteamContentId(context: Context?, contentId: String?){
        PrefUtils(context).saveString(event_pref_last_stream_content_id,contentId)
    }

    fun getLastSteamContentId(context: Context?): String {
        return PrefUtils(context).getSavedString(event_pref_last_stream_content_id,"")
    }

}
