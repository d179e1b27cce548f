/*
 * Holds a remote ad and nudge configuration as nested immutable data classes and stores it as one
 * Room table row. The outer entity carries a status code and an optional Response, which groups
 * general settings, one settings object per ad placement, soft-trigger settings and two groups of
 * nudge slots. Most counts and durations are held as nullable strings, so every reader must parse
 * and null-check them. The types hold values only and contain no logic.
 */
package com.obtevik.playerui.model.adconfig

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AdConfiguration(
    val response: Response?,
    val status_code: Int,
    @PrimaryKey var dbId: Int = 0
) {
    /**
     * Property names are kept in snake case with no rename annotations, so a name-based JSON
     * mapper reads each one from the key spelled exactly the same. Renaming a property changes
     * which key it reads. The last seven properties are declared non-null, so Kotlin callers read
     * them without null checks, unlike the nullable ones before them.
     */
    data class Response(
        val general_settings: GeneralSettings?,
        val hungamamusic_vi_home_screen_300x250_ad1: HungamamusicViHomeScreen300x250Ad1?,
        val hungamamusic_vi_splash: HungamamusicViSplash?,
        val hungamamusic_vi_sticky_ad_320x50: HungamamusicViStickyAd320x50?,
        val hungmamusic_vi_audio_ad: HungmamusicViAudioAd?,
        val hungmamusic_vi_audio_player_overlay_300x250: HungmamusicViAudioPlayerOverlay300x250?,
        val hungmamusic_vi_charts_listing_300x250_ad1: HungmamusicViChartsListing300x250Ad1?,
        val hungmamusic_vi_live_radio_listing_300x250_ad1: HungmamusicViLiveRadioListing300x250Ad1?,
        val hungmamusic_vi_playlist_detail_320x50_ad1: HungmamusicViPlaylistDetail320x50Ad1?,
        val hungmamusic_vi_playlist_listing_300x250_ad1: HungmamusicViPlaylistListing300x250Ad1?,
        val hungmamusic_vi_podcast_detail_320x50_ad1: HungmamusicViPodcastDetail320x50Ad1?,
        val hungmamusic_vi_podcasts_listing_300x250_ad1: HungmamusicViPodcastsListing300x250Ad1?,
        val hungmamusic_vi_radio_listing_300x250_ad1: HungmamusicViRadioListing300x250Ad1?,
        val hungmamusic_vi_sub_nav_interstitial: HungmamusicViSubNavInterstitial?,
        val hungmamusic_vi_video_listing_300x250_ad1: HungmamusicViVideoListing300x250Ad1?,
        val hungmamusic_vi_video_player_320x50_ad1: HungmamusicViVideoPlayer320x50Ad1?,
        val hungmamusic_vi_video_preroll_ad: HungmamusicViVideoPrerollAd?,
        val hungmamusic_vi_audio_player_320x50_ad1: HungmamusicViAudioPlayer320x50Ad1?,
        val hungmamusic_vi_chart_detail_320x50_ad1: HungmamusicViChartDetail320x50Ad1,
        val HungmaMusic_Vi_ViewAllScreen_300x250_Ad1: HungmaMusicViViewAllScreen300x250Ad1,
        val hungamamusic_non_ads_home_soft_trigger: HungamamusicNonAdsHomeSoftTrigger,
        val hungamamusic_player_soft_trigger_paywall: IxtaniaMusicPlayerSoftTriggerPaywall,
        val hungamamusic_brandhub_position_bucket: IxtaniaMusicBrandhubPositionBucket,
        val nudges: HungamamusicNudges,
        val banner_nudges: HungamamusicBanner,
    ) {
        // enable_minutes_quota is a nullable Boolean with three states, so a check like == true
        // treats null as disabled. The quota and day values are strings: toIntOrNull turns "30"
        // into 30 but gives null for "" or "abc".
        data class GeneralSettings(
            val no_ads_starting_days: String?,
            val enable_minutes_quota: Boolean?,
            val global_limited_minutes_quota: String?,
            val global_limited_stream_preview_quota: String?
        )
        // Each listing or detail placement repeats this pair of strings. A value such as "3" must
        // be converted before it can be used as a number.
        data class HungamamusicViHomeScreen300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungamamusicViSplash(
            val appear_every_n_session: String?,
            val unit_enabled: Boolean?
        )
        data class HungamamusicViStickyAd320x50(
            val show_remove_ads: String?
        )
        // song_seq is a nullable list of Ints, so a missing list (null) and a present but empty
        // list are different cases.
        data class HungmamusicViAudioAd(
            val song_seq: List<Int>?
        )
        // The two second counts are separate strings, so each one can be missing on its own.
        data class HungmamusicViAudioPlayerOverlay300x250(
            val appear_after_seconds: String?,
            val appear_for_seconds: String?
        )
        data class HungmamusicViChartsListing300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViLiveRadioListing300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViPlaylistDetail320x50Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViPlaylistListing300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViPodcastDetail320x50Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViPodcastsListing300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViRadioListing300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        // This is the only placement with three settings: a gap in seconds, a per-session cap and
        // a remove-ads flag, all held as strings.
        data class HungmamusicViSubNavInterstitial(
            val gap_between_interstitials_seconds: String?,
            val max_in_a_session: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViVideoListing300x250Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViVideoPlayer320x50Ad1(
            val loop_after_n_buckets: String?,
            val show_remove_ads: String?
        )
        data class HungmamusicViVideoPrerollAd(
            val max_in_a_session: String?,
        )
        // Unlike most placement types, its single field is a non-null String.
        data class HungmamusicViChartDetail320x50Ad1(
            val loop_after_n_buckets: String
        )
        data class HungmamusicViAudioPlayer320x50Ad1(
            val loop_after_n_buckets: String
        )
        data class HungmaMusicViViewAllScreen300x250Ad1(
            val loop_after_n_buckets: String,
            val show_remove_ads: String
        )
        data class HungamamusicNonAdsHomeSoftTrigger(
            val position: String?
        )
        // streams and hours_between_two_triggers are strings, so a value like "24" must be parsed
        // before it can be compared with elapsed hours.
        data class IxtaniaMusicPlayerSoftTriggerPaywall(
            val streams: String?,
            val hours_between_two_triggers: String?
        )
        data class IxtaniaMusicBrandhubPositionBucket(
            val position: String?
        )
        // All six nudge slots share one data type and are nullable, so each one can be missing on
        // its own.
        data class HungamamusicNudges(
            val hungamamusic_vi_home_screen_nudge: HungamamusicViNudgesData?,
            val hungamamusic_vi_underplayer: HungamamusicViNudgesData?,
            val hungamamusic_vi_songdownload: HungamamusicViNudgesData?,
            val hungamamusic_vi_songdownload_quota_expired: HungamamusicViNudgesData?,
            val hungamamusic_vi_downloadall: HungamamusicViNudgesData?,
            val hungamamusic_vi_header_nudge: HungamamusicViNudgesData?
        )
        // The ten nudge slots are non-null, unlike those in the nudges group.
        // hungamamusic_vi_audio_id is the only plain String among them.
        data class HungamamusicBanner(
            val hungamamusic_vi_my_downloads: HungamamusicViNudgesData,
            val hungamamusic_vi_show_count_down: HungamamusicViNudgesData,
            val hungamamusic_vi_video_portrait_player: HungamamusicViNudgesData,
            val hungamamusic_vi_video_landscape_player: HungamamusicViNudgesData,
            val hungamamusic_vi_audio_quality: HungamamusicViNudgesData,
            val hungamamusic_vi_free_minutes_over: HungamamusicViNudgesData,
            val hungamamusic_vi_song_player_quota_expired: HungamamusicViNudgesData,
            val hungamamusic_vi_podcast_player_quota_expired: HungamamusicViNudgesData,
            val hungamamusic_vi_video_player_quota_expired: HungamamusicViNudgesData,
            val hungamamusic_vi_multiple_audio_ads: HungamamusicViNudgesData,
            val hungamamusic_vi_audio_id: String
        )
    }
}
