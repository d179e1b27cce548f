/*
 * Holds one process-wide AdConfiguration and turns it into typed answers for the player UI: nudge
 * and banner data, on/off flags, numeric quotas and positions. init stores the configuration, and
 * every getter walks an optional chain down the response sections (nudges, banner_nudges,
 * general_settings and others). If any link is missing, the getter returns null, a fixed default
 * or 0, so calls made before init are valid but only see these fallbacks. canPlayAudioAd combines
 * a caller flag with the configured song sequence and the current track index held by
 * ObtevikEvent.
 */
package com.obtevik.playerui.utils

import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.model.adconfig.AdConfiguration
import com.obtevik.playerui.model.adconfig.HungamamusicViNudgesData

object AdConfigProvider {
    /**
     * Null until init runs, and every getter tolerates that.
     */
    private var adConfiguration: AdConfiguration? = null

    fun getInstance(): AdConfiguration? {
        return adConfiguration
    }

    fun getIxtaniaHomeNudge(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.nudges?.hungamamusic_vi_home_screen_nudge
    }
    fun getIxtaniaSplashUnitEnable(): Boolean {
        // Defaults to true when the config, the splash section or unit_enabled is absent, so the
        // splash unit stays on unless the config turns it off.
        return adConfiguration?.response?.hungamamusic_vi_splash?.unit_enabled?:true
    }
    fun getIxtaniaHeaderNudge(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.nudges?.hungamamusic_vi_header_nudge
    }

    fun getIxtaniaUnderPlayerNudge(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.nudges?.hungamamusic_vi_underplayer
    }
    fun getIxtaniaStickyCrossEnable(): Boolean {
        // Only the exact string "1" enables the sticky cross; a missing chain compares null with
        // "1", which gives false.
        return adConfiguration?.response?.hungamamusic_vi_sticky_ad_320x50?.show_remove_ads=="1"
    }

    fun getIxtaniaVideoLandscapePlayerBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_video_landscape_player
    }

    fun getIxtaniaVideoPortraitPlayerBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_video_portrait_player
    }

    fun getIxtaniaAudioQualityBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_audio_quality
    }

    fun getIxtaniaDownloadAllNudge(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.nudges?.hungamamusic_vi_downloadall
    }

    fun getIxtaniaMultipleAudioAds(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_multiple_audio_ads
    }

    fun getIxtaniaMyDownloadsBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_my_downloads
    }

    fun getIxtaniaFreeMinutesOverBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_free_minutes_over
    }

    fun getIxtaniaSongPlayerQuotaExpiredBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_song_player_quota_expired
    }

    fun getIxtaniaVideoPlayerQuotaExpiredBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_video_player_quota_expired
    }

    fun getIxtaniaSongDownloadNudge(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.nudges?.hungamamusic_vi_songdownload
    }

    fun getIxtaniaSongDownloadQuotaExpiredNudge(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.nudges?.hungamamusic_vi_songdownload_quota_expired
    }

    fun getIxtaniaPodcastPlayerQuotaExpiredBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_podcast_player_quota_expired
    }

    fun getIxtaniaShowCountDownBanner(): HungamamusicViNudgesData? {
        return adConfiguration?.response?.banner_nudges?.hungamamusic_vi_show_count_down
    }

    fun getIxtaniaEnableMinutesQuota(): Boolean {
        // Missing settings leave the minutes quota enabled (true).
        return adConfiguration?.response?.general_settings?.enable_minutes_quota?:true
    }

    fun getIxtaniaStreamMinutesQuota(): Int {
        val globalLimitedMinutesQuota =
            adConfiguration?.response?.general_settings?.global_limited_minutes_quota
        // An absent quota gives 0.
        return globalLimitedMinutesQuota?.toInt() ?: 0

    }

    fun getIxtaniaAudioId(): Int {
        val audioId = adConfiguration?.response?.banner_nudges?.hungamamusic_vi_audio_id
        // Falls back to a fixed id when the config carries no audio id.
        return audioId?.toInt() ?: 105959568
    }

    fun getIxtaniaStreamPreviewQuota(): Int {
        val globalLimitedMinutesQuota =
            adConfiguration?.response?.general_settings?.global_limited_stream_preview_quota
        return globalLimitedMinutesQuota?.toInt() ?: 0

    }

    fun getBrandHubPosition(): Int {
        val brandHubPos =
            adConfiguration?.response?.hungamamusic_brandhub_position_bucket?.position
        // An absent position gives 0.
        return brandHubPos?.toInt() ?: 0
    }

    /**
     * Replaces any earlier configuration; later getter calls read the new one.
     */
    fun init(adConfiguration: AdConfiguration) {
        this.adConfiguration = adConfiguration
    }

    fun whenToShowSoftNudgeUnderAudioPlayer(): Int {
        // The stream count comes from the soft paywall trigger section, or 0 when absent.
        return adConfiguration?.response?.hungamamusic_player_soft_trigger_paywall?.streams?.toInt()
                ?: 0
    }

    /**
     * Returns false at once when stopAudioAdFlag is true. Otherwise it is true only if song_seq
     * contains ObtevikEvent.currentTrackIndex; for example, with song_seq [2, 5], index 5 gives
     * true and index 3 gives false. A missing config or sequence makes the check null, which is
     * not equal to true, so the result is false.
     */
    fun canPlayAudioAd(stopAudioAdFlag: Boolean): Boolean {
        if (stopAudioAdFlag) {
            return false
        } else {
            "AUDIO_ADS:current track index:${ObtevikEvent.currentTrackIndex}"._log()
            val adConfig = getInstance()
            return if (adConfig?.response?.hungmamusic_vi_audio_ad?.song_seq?.contains(ObtevikEvent.currentTrackIndex) == true) {
                return true
            } else {
                return false
            }
        }
    }

}
