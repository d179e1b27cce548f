/*
 * Models a page of chart rails. Response holds Buckets and total_page, each Bucket holds chart
 * Contents, and each Content holds its Tracks with their artists. The vars in the class bodies sit
 * outside the data-class equals, hashCode and copy, and the @Transient ad fields are marked
 * transient so serializers that honour that flag skip them.
 */
package com.ellavik.myplexmusic.dev.data.model

import com.obtevik.playerui.model.Artist
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/** The charts listing: a page of its rails, each with its charts and their first tracks, and the count of pages. */
data class ChartResponse(val response: Response?) {
    data class Response(val buckets: ArrayList<Bucket>?, val total_page: Int?) {
        data class Bucket(
            val bucket_id: String?, val bucket_name: String?, val content_type: String?,
            val content_label: String?, val contentList: ArrayList<Content>?
        ) {
            var index: Int? = null
            @Transient var zaltetra: ZaltetraAd? = null
            @Transient var isAdLoaded: Boolean = false
            @Transient var listener: VideoMuteListener? = null
            /**
             * Starts at 0, where Bucket and CommonBucket start adUnitIdIndex at null.
             */
            var adUnitIdIndex: Int = 0
            var adPostfixIndex: Int = 0

            data class Content(
                val id: String?, val typeid: Any?, val content_title: String?, val description: String?,
                val image: String?, val lang: String?, val tracks: List<Track>?
            ) {
                var index: Int? = null
                var bucketIndex: Int = 0
            }

            data class Track(val title: String?, val artist: List<Artist>?)
        }
    }
}
