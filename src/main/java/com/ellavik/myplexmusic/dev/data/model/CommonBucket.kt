package com.ellavik.myplexmusic.dev.data.model

import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/** A rail of the radio or podcast listing: its id, title, layout type and items. */
data class CommonBucket(
    var id: String? = null,
    var title: String? = null,
    var type: String? = null,
    var name: String? = null,
    var contentList: List<CommonContent>? = null,
) {
    var index: Int? = null

    @Transient
    var zaltetra: ZaltetraAd? = null
    @Transient
    var isAdLoaded: Boolean = false
    @Transient
    var listener: VideoMuteListener? = null
    var adUnitIdIndex: Int? = null
    var adPostfixIndex: Int = 0
}
