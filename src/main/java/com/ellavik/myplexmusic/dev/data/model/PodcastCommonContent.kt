/*
 * Flattens a podcast show or episode for view-all lists. The body's vars sit outside the
 * data-class equals, hashCode and copy: its rail's id, name, type and position, and its ad slot's
 * state. The @Transient ones are marked transient for serializers.
 */
package com.ellavik.myplexmusic.dev.data.model

import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/** A show or episode in the shape that the podcast view-all lists share. */
data class PodcastCommonContent(
    var id: String? = null,
    var typeid: Any? = null,
    var title: String? = null,
    var image: String? = null,
    var lang: String? = null,
    var content_title: String? = null,
    var contentId: String? = null,
    var artist: String? = null,
) {
    var bucketId: String? = null
    var bucketName: String? = null
    var bucketType: String? = null
    var index: Int? = null
    var bucketIndex: Int? = null

    @Transient var zaltetra: ZaltetraAd? = null
    @Transient var isAdLoaded: Boolean = false
    @Transient var listener: VideoMuteListener? = null
    var adUnitIdIndex: Int? = null
    var adPostfixIndex: Int = 0
}
