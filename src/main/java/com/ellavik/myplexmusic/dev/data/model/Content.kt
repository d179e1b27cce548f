package com.ellavik.myplexmusic.dev.data.model

import com.obtevik.playerui.model.Artist
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/**
 * One item of a listing (a song, album, playlist, chart, artist, radio, podcast or video). The
 * listings give the type as a number or a name ("typeid"). An item of the type "in_list_ads" holds
 * an ad slot instead, with its ad's state.
 */
data class Content(
    var id: String? = null,
    var layout: String? = null,
    var typeid: Any? = null,
    var title: String? = null,
    var content_title: String? = null,
    var name: String? = null,
    var p_name: String? = null,
    var subtitle: String? = null,
    var image: String? = null,
    var highQualityImage: String? = null,
    var new_image: String? = null,
    var banner_image: String? = null,
    var thumbnail: String? = null,
    var lang: String? = null,
    var playcount: String? = null,
    var duration: String? = null,
    var artist: List<Artist>? = null,
    var liveUrl: String? = null,
) {
    var index: Int? = null
    var bucketIndex: Int? = null
    var bucketId: String? = null
    var bucketName: String? = null
    var bucketType: String? = null

    @Transient
    var zaltetra: ZaltetraAd? = null
    @Transient
    var isAdLoaded: Boolean = false
    @Transient
    var listener: VideoMuteListener? = null
    var adUnitIdIndex: Int? = null
    var adPostfixIndex: Int = 0
}
