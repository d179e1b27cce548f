package com.ellavik.myplexmusic.dev.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obtevik.playerui.model.Artist
import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener
import zaltetra.android.sdk.SDK.ZaltetraAd

/**
 * An item in the shape that search, radio and podcasts share: its id, type, title and art. The
 * items that the user opened from search or played last are kept in the local database
 * (recent_search), newest first.
 */
@Entity(tableName = "recent_search")
data class CommonContent(
    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0,
    var contentId: String? = null,
    var type: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var image: String? = null,
    var lang: String? = null,
    var playcount: String? = null,
    var duration: String? = null,
    var keyword: String? = null,
    var isRecentlyPlayed: Boolean = false,
    var addedAt: Long = 0,
) {
    @Transient
    var artist: List<Artist>? = null
    @Transient
    var index: Int = 0
    @Transient
    var image200: String? = null
    @Transient
    var image500: String? = null
    @Transient
    var albumId: String? = null
    @Transient
    var albumName: String? = null
    @Transient
    var bucketIndex: Int? = null
    @Transient
    var bucketId: String? = null

    @Transient
    var zaltetra: ZaltetraAd? = null
    @Transient
    var isAdLoaded: Boolean = false
    @Transient
    var listener: VideoMuteListener? = null
    @Transient
    var adUnitIdIndex: Int? = null
    @Transient
    var adPostfixIndex: Int = 0
}
