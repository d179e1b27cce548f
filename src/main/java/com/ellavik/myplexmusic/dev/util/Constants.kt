/*
 * Shared section and content-type enums, plus a few fixed label strings.
 */
package com.ellavik.myplexmusic.dev.util

import androidx.annotation.Keep

object Constants {

    enum class SECTION {
        HOME,
        PLAYLIST,
        TOPCHARTS,
        PODCAST,
        EVENTS,
        RADIO,
        VIDEO
    }

    @Keep
    enum class CONTENT_TYPE {
        SONG,
        VIDEO,
        PLAYLIST,
        TOP_CHART,
        PODCAST,
        ARTIST,
        ALBUM,
        LIVE_EVENT,
        PODCAST_ALBUM,
        LIVE_RADIO,
        BUCKET,
        PODCAST_CATEGORY,
        TAB_PLAYLISTS,
        TAB_CHARTS,
        TAB_PODCASTS,
        TAB_VIDEOS,
        TAB_SEARCH,
        MINI_PLAYER_CONTENT,
        TAB_MY_MUSIC,
        PRO_CENTER,
        OPEN_MUSIC_PLAYER,
        WEBVIEW,
        TAB_MY_DOWNLOAD,
        TAB_MY_LIKED_SONGS,
        TAB_MY_PLAYLIST,
        TAB_MY_PODCAST
    }

    val RECENTLY_PLAYED = "Recently Played"
    val BRAND_HUB = "Ixtania Specials"
    /**
     * Test event start, end and id values, private to this object.
     */
    private val TEST_EVENT_START_DATE = "2022-03-25T19:40:00.000Z"
    private val TEST_EVENT_END_DATE = "2022-03-25T20:43:00.000Z"
    private val TEST_EVENT_ID = "61efc86e7a903930c89f20e0"

}
