package com.ellavik.myplexmusic.dev.data.model

import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/**
 * A rail of the home or of a section: its id, name, the type of what it holds (content_type, e.g.
 * "22" for videos, or its layout name), its items, and where a deep link or banner points. A rail
 * of the type "in_list_ads" holds an ad slot instead.
 */
data class Bucket(
    var content_type: String? = null,
    var bucket_id: String? = null,
    var bucket_name: String? = null,
    var contentList: ArrayList<Content> = ArrayList(),
    var content_label: String? = null,
    var liveUrl: String? = null,
    var extras: String? = null,
    var id: String? = null,
    var type: String? = null,
) {
    constructor(bucketId: String?, bucketName: String?, items: ArrayList<Content>, bucketType: String?) :
        this(content_type = bucketType, bucket_id = bucketId, bucket_name = bucketName, contentList = items)

    var selected: Boolean? = null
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
