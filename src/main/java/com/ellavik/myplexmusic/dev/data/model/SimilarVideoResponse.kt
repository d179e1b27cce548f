/*
 * The similar-videos list. Each Content carries type_id as Any? next to a string type. It also has
 * body vars for its position and ad slot, which sit outside equals, hashCode and copy.
 */
package com.ellavik.myplexmusic.dev.data.model

import com.obtevik.playerui.model.Artist
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/** The videos shown under a playing video. */
data class SimilarVideoResponse(val response: Response?) {
    data class Response(val contentList: ArrayList<Content>?, val total: Int?) {
        data class Content(
            val content_id: String?, val type_id: Any?, val title: String?, val image: String?,
            val lang: String?, val artist: List<Artist>?, val duration: String?, val type: String?
        ) {
            var index: Int? = null
            @Transient var zaltetra: ZaltetraAd? = null
            @Transient var isAdLoaded: Boolean = false
            @Transient var listener: VideoMuteListener? = null
            /**
             * adUnitIdIndex starts null while adPostfixIndex starts at 0.
             */
            var adUnitIdIndex: Int? = null
            var adPostfixIndex: Int = 0
        }
    }
}
