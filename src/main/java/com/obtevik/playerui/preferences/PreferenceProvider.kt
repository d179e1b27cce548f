/*
 * Stores the music player's settings, user and pack details, remote-config flags and small caches
 * as key/value pairs in one private SharedPreferences file, and turns the stored strings, ints,
 * longs and booleans into typed answers. Most public methods are a getter/setter pair over one
 * private key. Many remote flags are kept as text and count as on only when they equal "true"
 * exactly. Paired variant methods test the stored app name together with the global IS_VI_MOV_TV
 * flag and touch only one of two keys, so setAppName decides which key later calls use. The ad
 * logic links entries: setServerTime can record a registration date, setObtevikProUser compares it
 * with the server date to set the ads flag, and canShowAds reads that flag.
 */
package com.obtevik.playerui.preferences

import android.content.Context
import android.content.SharedPreferences

import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.utils.ObtevikAdUnit
import com.obtevik.playerui.utils.ObtevikEnvironment
import com.obtevik.playerui.utils.ObtevikMusicConfig.IS_VI_MOV_TV
import com.obtevik.playerui.utils.ObtevikMusicConfig.STAGING_ADS
import com.obtevik.playerui.utils.PlayerResourceUtil.APP_NAME
import com.obtevik.playerui.utils.PlayerResourceUtil.STREAMING_VARIANT
import com.obtevik.playerui.utils.toBoolean
import com.obtevik.playerui.utils.toUrl

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds no values of its own: every read and write goes straight to the shared preferences file,
 * so instances built from different Contexts see the same data, and a value written through one is
 * readable through another at once, before the background disk write has finished.
 */
class PreferenceProvider(context: Context) {

    /**
     * Preference keys.
     * **/

    @Suppress("ObjectPropertyName")
    companion object {
        /**
         * Each string is the storage key for one entry. Changing a string leaves anything saved
         * under the old key unread, and the getter falls back to its default. Most keys ending in
         * _VI_MTV or _vimtv pair with a non-MTV key, and the variant test picks one of the two.
         */
        private val _PREF_APP = "app_name"
        private val _PREF_FIRST_TIME = "first_time"
        private val _PREF_IS_LANG_DONE = "lang_startup_pref_done"
        private val _PREF_IS_LANG_ONB_DONE = "lang_pref_done"
        private val _PREF_IS_LANG_CHANGED_FROM_VI_MTV = "is_lang_changed_from_vi_mtv"
        private val _PREF_SHOW_RECENTLY_PLAYED = "music_showRecentlyPlayed"
        private val _PREF_SHOW_NEW_BOTTOM_MENU = "new_bottom_menu_viapp"
        private val _PREF_OBTEVIK_ACTIVEPACK = "pref_obtevik_activepack"
        private val _PREF_OBTEVIK_PACK_FAIL = "pref_obtevik_pack_fail"
        private val _PREF_OBTEVIK_AUTH_FAIL = "pref_obtevik_auth_fail"
        private val _PREF_AMPLITUDE_ID = "amplitude_id"
        private val _PREF_AMPLITUDE_ID_PROD = "amplitude_id_prod"
        private val _PREF_OBTEVIK_USERID = "pref_obtevik_user_id"
        private val _PREF_OBTEVIK_PACKAGENAME = "pref_obtevik_package_name"
        private val _PREF_OBTEVIK_ANALYTICS_PACKNAME = "pref_obtevik_analytics_packName"
        private val _PREF_OBTEVIK_PACKAGE_ID = "pref_obtevik_PACKAGE_ID"
        private val _PREF_OBTEVIK_VALIDITY_STARTDATE = "pref_obtevik_validity_startdate"
        private val _PREF_OBTEVIK_VALIDITY_ENDDATE = "pref_obtevik_validity_enddate"
        private val _DEVICE_ID = "device_id"
        private val MUSIC_PREVIOUS_SONG_QUEUE = "music_previous_song_queue"
        private val _CLIENT_KEY = "client_key"
        private val _PREF_OBTEVIK_ENABLE_APP_PACK_FAIL = "pref_obtevik_enable_app_pack_fail"
        private val _CLIENT_KEY_EXPIRY = "client_key_expiry"
        private val _PRODUCT_NAME = "product_name"
        private val _MSISDN_LOGIN_STATUS = "pref_msisdn_login_status"
        private val _MSISDN_NO = "pref_msisdn_no"
        private val _USER_NAME = "user_name"
        private val _MOBILE = "Mobile"
        private val _EMAIL_ID = "pref_email_id"
        private val _SECRET_KEY = "secret_key"
        private val _USER_ID = "user_id"
        private val IXTANIA_MUSIC_SSO_USER_ID = "ixtania_music_sso_user_id"
        private val STORE_ID = "store_id"
        private val COUNTRY_ID = "country_id"
        private val _SERVICE_NAME = "service_name"
        private val _TNC_ENABLED = "tnc_click_enabled"
        private val _TNC_TEXT = "tnc_text"
        private val _HTML_TNC_TEXT = "html_tnc_text"
        private val _TNC_TEXT_FULL_SCREEN = "music_tnCTextHtml_new"
        private val _TNC_URL = "tnc_url"
        private val _TNC_URL_VI_MTV = "music_tnCUrl_vi_mtv"
        private val _LANGUAGES = "languages"
        private val _PREF_PAYMENT_SUBSCRIPTION_PAGE_URL = "pref_payment_subscription_page_url"
        private val _PREF_PAYMENT_STATUS_PAGE_URL = "pref_payment_status_page_url"
        private val _PREF_DORTARIX_IGNORE_STATUS_LIST = "pref_dortarix_ignore_status_list"
        private val _SUBS_STATUS = "subscription_status"
        private val _USER_CATEGORY = "pref_obtevik_userCategory"
        private val _PAID_USER = "pref_obtevik_pro_user"
        private val _ALLOWED_APP = "enableNonProRestrictions"
        private val CAN_OPEN_DEEPLINK = "can_open_deep_link"
        private val _CAN_SHOW_ADS = "pref_can_show_ads"
        private val UPGRADE_TO_PRO_MSG = "upgradeToProMessage"
        private val FREE_DOWNLOAD_LIMIT = "download_free_limit"
        private val DOWNLOAD_ONLY_ON_WIFI = "download_only_on_wifi"
        private val DOWNLOAD_THRESHOLD_COUNT = "download_threshold_count"
        private val _AUTO_PLAY_AUDIO = "auto_play_audio"
        private val _AUDIO_QUALITY = "audio_quality"
        private val _AUTO_PLAY_VIDEO = "auto_play_video"
        private val _VIDEO_DOWNLOAD_QUALITY = "video_download_quality"
        private val _MUSIC_DOWNLOAD_QUALITY = "music_download_quality"
        private val _FAQ_VI_MUSIC = "music_faq_vi_app"
        private val _FAQ_VI_MTV = "music_faq_vi_mtv"
        private val _PRO_CENTER_URL_VI_MUSIC = "music_pro_center_vi_app"
        private val _PRO_CENTER_URL_VI_MTV = "music_pro_center_vi_mtv"
        private val USER_CIRCLE_ID = "music_circle_id"
        private val USER_CIRCLE_ID_MANUALLY = "music_circle_id_manually"
        private val CALLER_TUNE_LOTTIE = "music_caller_tune_lottie"
        private val NUDGES_BADGE_ACTIVE = "music_nudge_badge_active"
        private val NUDGES_BADGE_SWITCH_TO_GOLD = "music_nudge_badge_switchtogold"
        private val NUDGES_BADGE_GO_AD_FREE = "music_nudge_badge_go_ad_free"
        private val MY_PACKAGE_FIRST_TIME = "my_packages_first_time"
        private val _DEEP_LINK_WEB_VIEW = "music_deeplink_webview_url"

        private val _USER_TYPE = "music_user_type"
        private val _USER_NOTES = "music_user_notes"

        private val MUSIC_RECENTLY_PLAYED_BUCKET_POSITION = "music_recently_played_position"
        private val MUSIC_RECENTLY_PLAYED_DB_LIMIT = "music_recently_played_db_limit"
        private val MUSIC_RECENTLY_PLAYED_OFFLINE = "music_recently_played"
        private val MUSIC_AUTO_SUGGESTION_COUNT = "music_auto_suggestion_count"
        private val MUSIC_BANNER_SCROLL = "music_banner_scroll_vi_app"
        private val MUSIC_BANNER_SCROLL_VI_MTV = "music_banner_scroll_vi_mtv"
        private val MUSIC_BANNER_SCROLL_DURATION = "music_banner_scroll_duration"
        private val MUSIC_STREAMING_FLOW = "music_streaming_flow"
        private val MUSIC_STREAMING_FLOW_MANUALLY = "music_streaming_flow_manually"
        private val MUSIC_INITIATE_DORTARIX_ON_LAUNCH = "music_initiate_dortarix_on_launch"
        private val MUSIC_V2_FREE_DOWNLOAD_COUNT = "music_free_download_count"
        private val MUSIC_FREE_EXHAUSTED = "music_free_exhausted"
        private val MUSIC_PLAYER_SOURCE = "music_player_source"
        private val MUSIC_PLAYER_SOURCE_DETAILS = "music_player_source_details"
        private val MUSIC_FIRST_STREAM_START_TIME = "music_first_stream_start_time"
        private val MUSIC_IS_MIGRATED = "music_is_migrated"
        private val MUSIC_PRO_CENTER_TOAST_LABEL = "music_pro_center_toast_label"
        private val MUSIC_STREAM_TIMER_COUNT = "music_streamed_timer_count"
        private val MEMORY_ALLOCATED = "memory_allocated"
        private val PACKAGE_CUSTOMER_TYPE = "customerType"
        private val PACKAGE_CUSTOMER_OPERATOR = "customerOperator"

        private val TITLE_IXTANIA_GOLD = "music_title_humgama_gold"
        private val TITLE_IXTANIA_GOLD_BLACK = "music_title_humgama_gold_black"
        private val TITLE_HUGAMA_NON_GOLD = "music_title_humgama_non_gold"
        private val SHOW_TOP_BANNER_VI_APP = "music_show_top_banner_viapp"
        private val SHOW_TOP_BANNER_VI_MTV = "music_show_top_banner_vimtv"

        private val SONG_QUOTA_ALLOCATED_DAY = "music_quota_allocated_days"

        private val USER_NUDGES_DATA = "music_user_nudges_data"
        private val NUDGE_BUTTON_WITH_ADS = "music_nudge_with_ads_title"
        private val NUDGE_BUTTON_GOLD = "music_nudge_gold_title"
        private val NUDGE_BUTTON_TRIAL = "music_nudge_trial_title"
        private val NUDGE_DOWNLOAD_ALL = "music_nudge_download_all"
        private val NUDGE_SONG_DOWNLOAD = "music_nudge_song_download"
        private val NUDGE_QUOTA_EXPIRED = "music_nudge_quota_expired"
        private val NUDGE_TRIAL_EXPIRED = "music_nudge_trial_expired"
        private val MUSIC_AUDIO_ADS = "music_serve_ads_vi_app"
        private val MUSIC_AUDIO_ADS_VI_MTV = "music_serve_ads_vi_mtv"
        private val BASE_AD_UNIT_OBTEVIK = "base_ad_unit_obtevik"
        private val BASE_URL_OBTEVIK = "base_url_obtevik"
        /**
         * A getter, not a stored value, so each access reads ObtevikMusicConfig.API_HOST at that
         * moment. getBaseUrlObtevik uses it only when no base URL has been saved.
         */
        private val DEFAULT_BASE_URL_OBTEVIK get() = com.obtevik.playerui.utils.ObtevikMusicConfig.API_HOST
        private val MUSIC_BOTTOM_SHEET_UI = "music_bottom_sheet_ui"
        private val MUSIC_BOTTOM_SHEET_UI_VISIBLE = "music_bottom_sheet_ui_visible"
        private val MUSIC_PROVISION_WEB_VIEW = "music_provision_webview"
        private val MUSIC_PROVISION_WEB_VIEW_TITLE = "music_provision_webview_title"
        private val MUSIC_NUDGE_CROSS_ICON = "music_nudge_player_cross_icon"
        private val IS_HEADER_NUDGE_VISIBLE = "music_header_nudge_viapp"
        private val IS_HEADER_NUDGE_VISIBLE_VI_MTV = "music_header_nudge_vimtv"
        private val HOME_SCREEN_NUDGE = "music_home_screen_nudge_viapp"
        private val HOME_SCREEN_NUDGE_VI_MTV = "music_home_screen_nudge_vimtv"
        private val SONG_DOWNLOAD_NUDGE = "music_songdownload_nudge_viapp"
        private val SONG_DOWNLOAD_NUDGE_VI_MTV = "music_songdownload_nudge_vimtv"
        private val DOWNLOADALL_NUDGE = "music_downloadall_nudge_viapp"
        private val DOWNLOADALL_NUDGE_VI_MTV = "music_downloadall_nudge_vimtv"
        private val UNDERPLAYER_NUDGE = "music_underplayer_nudge_viapp"
        private val UNDERPLAYER_NUDGE_VI_MTV = "music_underplayer_nudge_vimtv"
        private val SHOW_LAST_PLAYED_SONG = "music_last_played_vi_app"
        private val SHOW_LAST_PLAYED_SONG_VI_MTV = "music_last_played_vi_mtv"
        private val SHOW_LIVE_EVENTS = "music_show_events_viapp"
        private val SHOW_LIVE_EVENTS_VI_MTV = "music_show_events_vimtv"
        private val SHOW_COCP_USERS_LIVE_EVENTS = "music_show_cocp_events_viapp"
        private val SHOW_COCP_USERS_LIVE_EVENTS_VI_MTV = "music_show_cocp_events_vimtv"
        private val SHOW_CALLER_TONE = "music_show_callertunes_viapp"
        private val SHOW_CALLER_TONE_VI_MTV = "music_show_callertunes_vimtv"
        private val SHOW_BRAND_HUB = "music_show_brandhub_viapp"
        private val SHOW_BRAND_HUB_VI_MTV = "music_show_brandhub_vimtv"
        private val SHOW_IXTANIA_NUDGES = "music_show_nudges_viapp"
        private val SHOW_IXTANIA_NUDGES_VI_MTV = "music_show_nudges_vimtv"
        private val RESET_TIME_LABEL = "music_reset_time_label"
        private val IS_MUSIC_TRIGGER_API_PERFORMANCE = "music_api_performance_vi_app"
        private val IS_MUSIC_TRIGGER_API_PERFORMANCE_VI_MTV = "music_api_performance_vi_mtv"
        private val MUSIC_TRIGGER_API_FAILURE_EVENT = "music_trigger_api_failure_event"
        private val MUSIC_TRIGGER_KIBANA_EVENT = "music_trigger_kibana_event"
        private val NEW_USER_REGISTER_CHECK = "music_new_user_register"
        private val MUSIC_LIVE_EVENT_COUNT_INTERVAL = "music_live_count_interval"
        private val MUSIC_LIVE_EVENT_COUNT_VI_APP = "music_events_user_count_viapp"
        private val MUSIC_LIVE_EVENT_COUNT_VI_MTV = "music_events_user_count_vimtv"
        private val VI_MUSIC_AS_DEFAULT = "vi_music_as_default"
        private val VI_MTV_SHARE_MSG = "ViMtvShareMessage"

        private val VI_HOME_LISTING_CACHE_DATA = "vi_home_listing_cache_data"
        private val VI_HOME_LISTING_CACHE_DATE = "vi_home_listing_cache_date"
        private val VI_HOME_LISTING_CIRCLE_ID = "vi_home_listing_cirle_id"
        private val VI_HOME_LISTING_RAIL_CACHE_DATA = "vi_home_listing_rail_cache_data"
        private val VI_HOME_LISTING_RAIL_TIME_SLOT = "vi_home_listing_rail_time"

        private val MUSIC_NEXT_RESET_DAY = "music_next_reset_day"
        private val MUSIC_STREAMED_MINUTES_LEFT = "music_streamed_minutes_left"
        private val MUSIC_REMAINING_DAYS_TO_RESET = "music_remaining_days_to_reset"
        private val NUDGES_IS_USER_OFFER_ACTIVE = "is_offer_active"

        private val COCP_USER = "cocp"

        private val KEY_VI_APP_DEFAULT_LANDING_PAGE = "VI_APP_DEFAULT_LANDING_PAGE"

        /**
         * The preferences file is named after this class's simple name, so renaming the class
         * switches to a new, empty file and every setting reads back as its default.
         */
        private val PROVIDER_NAME = PreferenceProvider::class.java.simpleName

        private val STOP_AUDIO_AD = "music_stop_audio_ad_vi_app"
        private val STOP_AUDIO_AD_VI_MTV = "music_stop_audio_ad_vi_mtv"
        private val STOP_INTERSTITIAL_ADS_IN_AUDIO = "music_stop_inter_ads_vi_app"
        private val STOP_INTERSTITIAL_ADS_IN_AUDIO_VI_MTV = "music_stop_inter_ads_vi_mtv"
        private val MUSIC_PLAYBACK_FORMAT_LOW = "music_playback_format_low"
        private val MUSIC_PLAYBACK_FORMAT_MID = "music_playback_format_mid"
        private val MUSIC_PLAYBACK_FORMAT_HIGH = "music_playback_format_high"
        private val MUSIC_PLAYBACK_FORMAT_DEFAULT = "music_playback_format"

        private val MUSIC_AUDIO_VAST_VI_APP = "music_audio_vast_vi_app"
        private val MUSIC_AUDIO_VAST_VI_MTV = "music_audio_vast_vi_mtv"
        private val MUSIC_VIDEO_VAST_VI_APP = "music_video_vast_vi_app"
        private val MUSIC_VIDEO_VAST_VI_MTV = "music_video_vast_vi_mtv"

        private val AUDIO_AD_TITLE = "music_audio_ad_title"

        /**
         * Fallback tag URLs returned by getAudioVastTag and getVideoVastTag when no value is
         * stored for the current variant.
         */
        private val DEFAULT_AUDIO_VAST = "https://cdn.zaltetra.com/vastxmls/audio_w_companion.xml"

        private val DEFAULT_VIDEO_VAST = "https://publisher.zaltetra.com/adserver/xchng/direct?adid=AD_ID_PLACEHOLDER&dm=www.music-service.example"

        private val NEW_USER_REGISTER_DAY = "music_new_user_register_date"

        private val MUSIC_SET_AS_DEFAULT_POSITION = "music_set_as_default_position"
        private val MUSIC_SHOW_APP_AS_DEFAULT = "music_show_app_set_as_default"

        private val TIMELEFT_LABEL = "music_time_left_label"
    }


    /**
     * Keeps only the application context, so passing an Activity does not keep that Activity alive
     * through this object.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Looked up on every access. The platform returns the same in-memory instance for a given file
     * name within a process, so repeated lookups do not reload the file and all instances share
     * one cache.
     */
    private val preference: SharedPreferences
        get() = appContext.getSharedPreferences(
            PROVIDER_NAME, Context.MODE_PRIVATE
        )

    /**
     * Every put helper uses apply(): the in-memory value changes at once and the disk write runs
     * in the background. A read right after a put sees the new value, but a process kill straight
     * after can lose it.
     */
    private fun putInt(key: String, value: Int) {
        preference.edit().putInt(key, value).apply()
    }

    private fun getInt(key: String, defaultValue: Int): Int {
        return preference.getInt(key, defaultValue)
    }

    /**
     * Stored as text, not as a boolean. Only the exact text "true" turns the restrictions on, and
     * a missing entry reads as "false", so by default non-pro users are not restricted.
     */
    private fun isNonProRestrictionsEnable(): Boolean {
        return getString(_ALLOWED_APP, "false") == "true"
    }

    /**
     * Ads integration defaults to on: a missing entry reads as "true", and any other stored text,
     * such as "false" or "TRUE", turns it off.
     */
    private fun isAdIntegrationEnabled(): Boolean {
       // The MTV key is used only when the stored app name is VI_MOV_TV and the global
       // IS_VI_MOV_TV flag is also true; if either test fails, the non-MTV key is used. For
       // example, a stored VI_MOV_TV with IS_VI_MOV_TV false reads MUSIC_AUDIO_ADS.
       return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
           getString(MUSIC_AUDIO_ADS_VI_MTV, "true") == "true"
                }else{
           getString(MUSIC_AUDIO_ADS, "true") == "true"
        }
    }

    /**
     * Like every paired setter here, it takes both variants' values but stores only the one for
     * the current variant and drops the other. A null argument removes the key, so
     * isAdIntegrationEnabled goes back to its default of on.
     */
    fun setAdIntegrationEnabled(showLastPlayedViApp: String?, showLastPlayedViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(MUSIC_AUDIO_ADS_VI_MTV, showLastPlayedViMtv)
        } else {
            putString(MUSIC_AUDIO_ADS, showLastPlayedViApp)
        }
    }

    fun isShowNudges(): Boolean {
        // A user category of exactly "cocp" hides nudges whatever the remote flag says. The check
        // is case-sensitive, and a missing category reads as an empty string, which does not
        // match.
        if (getUserCategory() == COCP_USER) {
            return false
        }
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_IXTANIA_NUDGES_VI_MTV, "false") == "true"
                }else{
            getString(SHOW_IXTANIA_NUDGES, "false") == "true"
        }
    }

    fun setShowNudges(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_IXTANIA_NUDGES_VI_MTV, viMTV)
        }else{
            putString(SHOW_IXTANIA_NUDGES, viMusic)
        }
    }

    // Live events are shown to everyone when enabled for COCP users, otherwise only to non-COCP users
    fun isShowCOCPUsersLiveEvents(): Boolean {
        // Worked cases: flag "true" gives true for any category. Flag missing or any other text
        // with category "cocp" gives false. The same flag with category "" or "prepaid" gives
        // true.
        var showForCocpUsers = if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_COCP_USERS_LIVE_EVENTS_VI_MTV, "false") == "true"
                }else{
            getString(SHOW_COCP_USERS_LIVE_EVENTS, "false") == "true"
        }
        // The category test compares with "cocp" case-sensitively, so a stored "COCP" is treated
        // as a non-COCP user and sees live events.
        return if(showForCocpUsers){
            true
        }else !showForCocpUsers && getUserCategory() != COCP_USER;
    }

    fun setShowCOCPUsersLiveEvents(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_COCP_USERS_LIVE_EVENTS_VI_MTV, viMTV)
        }else{
            putString(SHOW_COCP_USERS_LIVE_EVENTS, viMusic)
        }
    }


    /**
     * Off unless the stored text is exactly "true". Unlike isShowNudges, this method does no
     * user-category check.
     */
    fun isShowLiveEvents(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_LIVE_EVENTS_VI_MTV, "false") == "true"
        }else{
            getString(SHOW_LIVE_EVENTS, "false") == "true"
        }
    }

    fun setShowLiveEvents(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_LIVE_EVENTS_VI_MTV, viMTV)
        }else{
            putString(SHOW_LIVE_EVENTS, viMusic)
        }
    }

    /**
     * Reads the per-variant key written by setEventLiveUserCount. The related timing value is a
     * separate, variant-independent entry read by getMusicLiveEventCountInterval.
     */
    fun canShowLiveEventUserCount(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(MUSIC_LIVE_EVENT_COUNT_VI_MTV, "false") == "true"
        }else{
            getString(MUSIC_LIVE_EVENT_COUNT_VI_APP, "false") == "true"
        }
    }

    fun setEventLiveUserCount(liveCountViApp: String?, liveCountViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(MUSIC_LIVE_EVENT_COUNT_VI_MTV, liveCountViMtv)
        }else{
            putString(MUSIC_LIVE_EVENT_COUNT_VI_APP, liveCountViApp)
        }
    }

    fun isShowBrandHub(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_BRAND_HUB_VI_MTV, "false") == "true"
        }else{
            getString(SHOW_BRAND_HUB, "false") == "true"
        }
    }

    fun setShowBrandHub(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_BRAND_HUB_VI_MTV, viMTV)
        }else{
            putString(SHOW_BRAND_HUB, viMusic)
        }
    }

    /**
     * Same "cocp" short-circuit as isShowNudges. It runs before the per-variant flag is read, so
     * for those users the stored flag has no effect.
     */
    fun isShowCallertune(): Boolean {
        if (getUserCategory() == COCP_USER) {
            return false
        }
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_CALLER_TONE_VI_MTV, "false") == "true"
        }else{
            getString(SHOW_CALLER_TONE, "false") == "true"
        }
    }

    fun setShowCallertune(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_CALLER_TONE_VI_MTV, viMTV)
        }else{
            putString(SHOW_CALLER_TONE, viMusic)
        }
    }

    fun getShowLastPlayedSong(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_LAST_PLAYED_SONG_VI_MTV, "false") == "true"
        }else{
            getString(SHOW_LAST_PLAYED_SONG, "false") == "true"
        }
    }

    fun setShowLastPlayedSong(showLastPlayedViApp: String?, showLastPlayedViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_LAST_PLAYED_SONG_VI_MTV, showLastPlayedViMtv)
        }else{
            putString(SHOW_LAST_PLAYED_SONG, showLastPlayedViApp)
        }
    }

    fun isShowUnderPlayerNudges(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(UNDERPLAYER_NUDGE_VI_MTV, "false") == "true"
        }else{
            getString(UNDERPLAYER_NUDGE, "false") == "true"
        }
    }

    fun setShowUnderPlayerNudges(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(UNDERPLAYER_NUDGE_VI_MTV, viMTV)
        }else{
            putString(UNDERPLAYER_NUDGE, viMusic)
        }
    }

    /**
     * Stores under DOWNLOADALL_NUDGE or its MTV twin using the same variant test. A null argument
     * removes the entry for the current variant only.
     */
    fun setShowDownloadAllNudges(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(DOWNLOADALL_NUDGE_VI_MTV, viMTV)
        }else{
            putString(DOWNLOADALL_NUDGE, viMusic)
        }
    }

    fun setShowSongDownloadNudges(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SONG_DOWNLOAD_NUDGE_VI_MTV, viMTV)
        }else{
            putString(SONG_DOWNLOAD_NUDGE, viMusic)
        }
    }

    fun isShowHeaderNudges(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(IS_HEADER_NUDGE_VISIBLE_VI_MTV, "false") == "true"
        }else{
            getString(IS_HEADER_NUDGE_VISIBLE, "false") == "true"
        }
    }

    fun setShowHeaderNudge(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(IS_HEADER_NUDGE_VISIBLE_VI_MTV, viMTV)
        }else{
            putString(IS_HEADER_NUDGE_VISIBLE, viMusic)
        }
    }


    fun isShowHomeScreenNudges(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(HOME_SCREEN_NUDGE_VI_MTV, "false") == "true"
        }else{
            getString(HOME_SCREEN_NUDGE, "false") == "true"
        }
    }

    fun setShowHomeScreenNudges(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(HOME_SCREEN_NUDGE_VI_MTV, viMTV)
        } else {
            putString(HOME_SCREEN_NUDGE, viMusic)
        }
    }

    /**
     * Unlike most flags here, the top banner defaults to shown: a missing entry reads as "true",
     * so only an explicit value other than "true" hides it.
     */
    fun isShowTopBanner(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(SHOW_TOP_BANNER_VI_MTV, "true") == "true"
        } else {
            getString(SHOW_TOP_BANNER_VI_APP, "true") == "true"
        }
    }

    fun setShowTopBanner(viMusic: String?, viMTV: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(SHOW_TOP_BANNER_VI_MTV, viMTV)
        } else {
            putString(SHOW_TOP_BANNER_VI_APP, viMusic)
        }
    }

    /**
     * Pro users can always download. For everyone else the result is the reverse of the
     * restriction flag: restrictions "true" gives false, and any other value, including a missing
     * entry, gives true.
     */
    fun canUserDownload(): Boolean {
        if (getObtevikProUser()) {
            return true
        }
        return if (isNonProRestrictionsEnable()) {
            false
        } else {
            true
        }
    }

    fun setNonProRestrictionsEnable(allowed: String?) {
        putString(_ALLOWED_APP, allowed)
    }


    /**
     * Defaults to false, so deep links stay closed until setCanOpenDeepLink(true) has been
     * written.
     */
    fun canOpenDeepLink(): Boolean {
        return getBoolean(CAN_OPEN_DEEPLINK, false)
    }

    fun setCanOpenDeepLink(can: Boolean) {
        putBoolean(CAN_OPEN_DEEPLINK, can)
    }

    /**
     * Checks in order. Integration off returns false at once. Otherwise a stored _CAN_SHOW_ADS of
     * true returns true. Otherwise ads show to anyone who is not a pro user. Example: integration
     * on, stored flag false, pro false gives true; integration on, stored flag false, pro true
     * gives false.
     */
    fun canShowAds(): Boolean {
        if(isAdIntegrationEnabled().not()) return false
        else if(getBoolean(_CAN_SHOW_ADS, false)){
            return  true
        }
        return getObtevikProUser().not()
    }

    fun setCanShowAds(showAds: Boolean) {
        putBoolean(_CAN_SHOW_ADS, showAds)
    }

    fun getObtevikProUser(): Boolean {
        return getBoolean(_PAID_USER, false)
    }

    /**
     * Stores the pro flag and then recomputes the stored ads flag, so this call keeps
     * _CAN_SHOW_ADS in step with the plan. A pro user always gets false here.
     */
    fun setObtevikProUser(proUser: Boolean) {
        putBoolean(_PAID_USER, proUser)
        if(proUser){
            setCanShowAds(false)
        }else{
            // The ad-free period comes from the AdConfigProvider singleton; a missing instance,
            // response or setting gives "0". toInt throws NumberFormatException on text that is
            // not a decimal integer, and that exception leaves this method after the pro flag has
            // already been written.
            val  noAdsDays = AdConfigProvider.getInstance()?.response?.general_settings?.no_ads_starting_days ?: "0"
            val noAdsStartingDays = noAdsDays.toInt()
            // Newly registered users get ads only after the configured number of ad-free days
            if(noAdsStartingDays > 0 && getNewUserRegister()){
                // Threshold is the registration date plus the period. Example with 7 days:
                // registration 03/01 gives 03/08 at midnight. Server date 03/08 parses to that
                // same instant, and after() is strict, so ads stay off; 03/09 turns them on. With
                // no stored registration date the threshold is the current time.
                val registertime = getNewUserRegisterDate(noAdsStartingDays)
                val serverTime = getServerTime()
                // The stored ads flag changes only when a server time is available. getServerTime
                // as written returns a Date on every path, so in practice the flag is always
                // rewritten here.
                serverTime?.let {
                    setCanShowAds(it.after(registertime))
                }
            }else{
                // Reached when the period is zero or less, or the new-user flag is false. Ads are
                // then turned on, and no registration date is read.
                setCanShowAds(true)
            }
        }
    }

    /**
     * These plain string getters have no default and return null until their setter stores a
     * value. Passing null to the setter removes the entry again.
     */
    fun getAuthFailError(): String? {
        return getString(_PREF_OBTEVIK_AUTH_FAIL)
    }

    fun setAuthFailError(authFailErr: String?) {
        putString(_PREF_OBTEVIK_AUTH_FAIL, authFailErr)
    }

    fun getEnableAppOnPackFail(): String? {
        return getString(_PREF_OBTEVIK_ENABLE_APP_PACK_FAIL)
    }

    fun setEnableAppOnPackFail(enable: String?) {
        putString(_PREF_OBTEVIK_ENABLE_APP_PACK_FAIL, enable)
    }

    fun getPrefObtevikPackFailErr(): String? {
        return getString(_PREF_OBTEVIK_PACK_FAIL)
    }

    fun setPrefObtevikPackFailErr(packFailErr: String?) {
        putString(_PREF_OBTEVIK_PACK_FAIL, packFailErr)
    }

    fun getPrefObtevikActivePack(): String? {
        return getString(_PREF_OBTEVIK_ACTIVEPACK)
    }

    fun setPrefObtevikActivePack(activePack: String?) {
        putString(_PREF_OBTEVIK_ACTIVEPACK, activePack)
    }

    fun getPrefObtevikPackageId(): String? {
        return getString(_PREF_OBTEVIK_PACKAGE_ID)
    }

    fun setPrefObtevikPackageId(value: String?) {
        putString(_PREF_OBTEVIK_PACKAGE_ID, value)
    }

    fun getPrefObtevikAnalyticsPackName(): String? {
        return getString(_PREF_OBTEVIK_ANALYTICS_PACKNAME)
    }

    fun setPrefObtevikAnalyticsPackName(value: String?) {
        putString(_PREF_OBTEVIK_ANALYTICS_PACKNAME, value)
    }

    fun getPrefObtevikPackageName(): String? {
        return getString(_PREF_OBTEVIK_PACKAGENAME)
    }

    fun setPrefObtevikPackageName(packageName: String?) {
        putString(_PREF_OBTEVIK_PACKAGENAME, packageName)
    }

    /**
     * Returns 0 while no user id has been stored, so callers cannot tell 0 apart from "never set".
     */
    fun getPrefObtevikUserId(): Int {
        return getInt(_PREF_OBTEVIK_USERID, 0)
    }

    fun setPrefObtevikUserId(userId: Int) {
        putInt(_PREF_OBTEVIK_USERID, userId)
    }

    fun getPrefObtevikPackValidityStartDate(): String? {
        return getString(_PREF_OBTEVIK_VALIDITY_STARTDATE)
    }

    fun setPrefObtevikPackValidityStartDate(startDate: String?) {
        putString(_PREF_OBTEVIK_VALIDITY_STARTDATE, startDate)
    }

    fun getPrefObtevikPackValidityEndDate(): String? {
        return getString(_PREF_OBTEVIK_VALIDITY_ENDDATE)
    }

    fun setPrefObtevikPackValidityEndDate(endDate: String?) {
        putString(_PREF_OBTEVIK_VALIDITY_ENDDATE, endDate)
    }

    fun getPrefDeviceId(): String? {
        return getString(_DEVICE_ID)
    }

    fun setPrefDeviceId(deviceId: String?) {
        putString(_DEVICE_ID, deviceId)
    }

    fun getPrefClientkey(): String? {
        return getString(_CLIENT_KEY)
    }

    fun setPrefClientkey(clientKey: String?) {
        putString(_CLIENT_KEY, clientKey)
    }

    fun getPrefClientkeyExpiry(): String? {
        return getString(_CLIENT_KEY_EXPIRY)
    }

    fun setPrefClientkeyExpiry(clientKeyExpiry: String?) {
        putString(_CLIENT_KEY_EXPIRY, clientKeyExpiry)
    }

    fun getProductName(): String? {
        return getString(_PRODUCT_NAME)
    }

    fun setProductName(productName: String) {
        putString(_PRODUCT_NAME, productName)
    }

    fun getPrefLoginStatus(): String? {
        return getString(_MSISDN_LOGIN_STATUS)
    }

    fun setPrefLoginStatus(status: String?) {
        putString(_MSISDN_LOGIN_STATUS, status)
    }

    fun getPrefMsisdnNo(): String? {
        return getString(_MSISDN_NO)
    }

    fun setPrefMsisdnNo(status: String?) {
        putString(_MSISDN_NO, status)
    }

    fun setPrefEmail(status: String?) {
        putString(_EMAIL_ID, status)
    }

    fun getMobile(): String? {
        return getString(_MOBILE)
    }

    fun setMobile(mobile: String) {
        putString(_MOBILE, mobile)
    }

    fun setSecretKey(secretKey: String) {
        putString(_SECRET_KEY, secretKey)
    }

    fun getSecretKey(): String? {
        return getString(_SECRET_KEY)
    }

    fun getUserId(): String? {
        // The user id is kept under a different key per variant, so changing the app name or
        // IS_VI_MOV_TV makes getUserId return the other key's value, possibly null. Nothing is
        // copied between the two keys.
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            return getString(IXTANIA_MUSIC_SSO_USER_ID)
        }
        return getString(_USER_ID)
    }

    fun setUserId(userId: String) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(IXTANIA_MUSIC_SSO_USER_ID, userId)
        } else {
            putString(_USER_ID, userId)
        }
    }

    fun getCircleId(): String? {
        // Returns an empty string, not null, while no circle id is stored.
        return getString(USER_CIRCLE_ID, "")
    }

    fun setCircleId(value: String?) {
        // Once the manual flag is true, incoming circle ids are ignored, so the value chosen by
        // hand is not replaced. The value passed in is then simply dropped.
        if (!getCircleIdManually()) {
            putString(USER_CIRCLE_ID, value)
        }
    }

    fun getCircleIdManually(): Boolean {
        return getBoolean(USER_CIRCLE_ID_MANUALLY, false)
    }

    /**
     * Falls back to store 1 when nothing has been stored.
     */
    fun getStoreId(): Int {
        return getInt(STORE_ID, 1)
    }

    fun setStoreId(storeId: Int) {
        putInt(STORE_ID, storeId)
    }

    fun getCountryId(): String? {
        return getString(COUNTRY_ID)
    }

    fun setCountryId(countryId: String) {
        putString(COUNTRY_ID, countryId)
    }

    fun setServiceName(serviceName: String?) {
        putString(_SERVICE_NAME, serviceName)
    }

    fun getUserName(): String? {
        return getString(_USER_NAME)
    }

    fun setUserName(userName: String) {
        putString(_USER_NAME, userName)
    }

    fun getIsTncClickEnabled(): String? {
        return getString(_TNC_ENABLED)
    }

    fun setIsTncClickEnabled(isTncClickEnabled: String?) {
        putString(_TNC_ENABLED, isTncClickEnabled)
    }

    fun getOnTnCurlViApp(): String? {
        return getString(_TNC_URL)
    }

    fun saveTnCurlViApp(tnCurl: String?) {
        putString(_TNC_URL, tnCurl)
    }

    fun getOnTnCurlViMtv(): String? {
        return getString(_TNC_URL_VI_MTV)
    }

    fun saveTnCurlViMtv(tnCurl: String?) {
        putString(_TNC_URL_VI_MTV, tnCurl)
    }

    fun saveTnCText(tnCText: String?) {
        putString(_TNC_TEXT, tnCText)
    }

    fun getHtmlTnCText(): String? {
        return getString(_HTML_TNC_TEXT)
    }

    fun saveHtmlTnCText(tnCText: String?) {
        putString(_HTML_TNC_TEXT, tnCText)
    }

    fun getHtmlTnCTextFullScreen(): String? {
        return getString(_TNC_TEXT_FULL_SCREEN, "by continuing ahead, you are accepting <br/><u>T&C </u> of Example Music & Example Telecom")
    }

    fun setHtmlTnCTextFullScreen(value: String?) {
        putString(_TNC_TEXT_FULL_SCREEN, value)
    }

    fun getPrefPaymentSubscriptionUrl(): String? {
        return getString(_PREF_PAYMENT_SUBSCRIPTION_PAGE_URL)
    }

    fun setPrefPaymentSubscriptionUrl(url: String?) {
        putString(_PREF_PAYMENT_SUBSCRIPTION_PAGE_URL, url)
    }

    fun getPrefPaymentStatusUrl(): String? {
        return getString(_PREF_PAYMENT_STATUS_PAGE_URL)
    }

    fun setPrefPaymentStatusUrl(url: String?) {
        putString(_PREF_PAYMENT_STATUS_PAGE_URL, url)
    }

    /**
     * A missing or empty value gives "hin,eng". More than three comma-separated codes are cut to
     * the first three, so "hin,eng,tam,tel" becomes "hin,eng,tam". The shortened string is only
     * returned; the stored entry keeps all codes.
     */
    fun getLanguages(): String? {
        var prefLanguages = getString(_LANGUAGES)
        if (prefLanguages == null || prefLanguages.isEmpty()) {
            prefLanguages = "hin,eng"
        } else {
            val list = prefLanguages.split(",")
            // Splitting is on bare commas with no trimming, so "hin, eng" yields " eng" with a
            // leading space. Exactly three or fewer codes are returned unchanged.
            if (list.size > 3) {
                var langs = list[0] + "," + list[1] + "," + list[2]
                prefLanguages = langs
            }
        }
        return prefLanguages
    }

    fun setLanguages(languages: String) {
        // The analytics properties are sent before saving. Any Throwable they raise is printed and
        // swallowed, so the languages are always stored. The super property gets the raw comma
        // string and the user property gets the split list.
        try {
            val languageList = languages.split(",")
            ObtevikEvent.setSuperProperty("preferred language", languages)
            ObtevikEvent.setUserProperty("app language", languageList)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        putString(_LANGUAGES, languages)
    }

    fun getPrefjuspayIgnoreStatusList(): String? {
        return getString(_PREF_DORTARIX_IGNORE_STATUS_LIST)
    }

    fun setPrefjuspayIgnoreStatusList(list: String?) {
        putString(_PREF_DORTARIX_IGNORE_STATUS_LIST, list)
    }

    fun getSubscriptionStatus(): String? {
        return getString(_SUBS_STATUS)
    }

    fun setSubscriptionStatus(packageSegment: String?) {
        putString(_SUBS_STATUS, packageSegment)
    }

    /**
     * Defaults to an empty string. isShowNudges, isShowCallertune and isShowCOCPUsersLiveEvents
     * compare this value with "cocp".
     */
    fun getUserCategory(): String? {
        return getString(_USER_CATEGORY, "")
    }

    fun setUserCategory(value: String) {
        putString(_USER_CATEGORY, value)
    }

    fun getResetTimeLabel(): String? {
        return getString(RESET_TIME_LABEL, "# days left for reset")
    }

    fun setResetTimeLabel(value: String?) {
        putString(RESET_TIME_LABEL, value)
    }

    fun getTimeLeftLabel(): String? {
        return getString(TIMELEFT_LABEL, "# min left this month!")
    }

    fun setTimeLeftLabel(value: String?) {
        putString(TIMELEFT_LABEL, value)
    }

    fun getUpgradeToProMessage(): String? {
        return getString(UPGRADE_TO_PRO_MSG, "")
    }

    fun setUpgradeToProMessage(message: String?) {
        putString(UPGRADE_TO_PRO_MSG, message)
    }

    /**
     * Stored as an int with default 1, so a fresh or cleared store reads VI_MUSIC. Any stored
     * value other than 1 maps to VI_MOV_TV through toName.
     */
    fun getAppName(): APP_NAME {
        var id = getInt(_PREF_APP, 1)
        return id.toName()
    }

    fun setAppName(appName: APP_NAME) {
        putInt(_PREF_APP, appName.toInt())
    }

    /**
     * Defaults to true, stays true until setFirstTime(false) is written, and becomes true again
     * after clearAll.
     */
    fun isFirstTime(): Boolean {
        return getBoolean(_PREF_FIRST_TIME, true)
    }

    fun setFirstTime(isFirstTime: Boolean) {
        putBoolean(_PREF_FIRST_TIME, isFirstTime)
    }

    fun isMyPackagesFirstTime(): Boolean {
        return getBoolean(MY_PACKAGE_FIRST_TIME, true)
    }

    fun setMyPackagesFirstTime(isFirstTime: Boolean) {
        putBoolean(MY_PACKAGE_FIRST_TIME, isFirstTime)
    }

    fun isLanguageStartupPrefDone(): Boolean {
        return getBoolean(_PREF_IS_LANG_DONE, false)
    }

    fun setLanguageStartupPrefDone(done: Boolean) {
        putBoolean(_PREF_IS_LANG_DONE, done)
    }

    fun isLanguagePrefDone(): Boolean {
        return getBoolean(_PREF_IS_LANG_ONB_DONE, false)
    }

    fun setLanguagePrefDone(done: Boolean) {
        putBoolean(_PREF_IS_LANG_ONB_DONE, done)
    }

    fun isLangChangedFromViMtv(): Boolean {
        return getBoolean(_PREF_IS_LANG_CHANGED_FROM_VI_MTV, false)
    }

    fun setLangChangedFromViMtv(can : Boolean) {
        putBoolean(_PREF_IS_LANG_CHANGED_FROM_VI_MTV, can)
    }

    /**
     * Returns "na" until a user type has been stored.
     */
    fun getUserType(): String? {
        return getString(_USER_TYPE, "na")
    }

    fun setUserType(value: String?) {
        putString(_USER_TYPE, value)
    }

    fun setUserNotes(value: String?) {
        putString(_USER_NOTES, value)
    }

    fun getUserNotes(): String? {
        return "newuser"
    }

    /**
     * The position is stored as text and parsed on every read; a missing entry parses the default
     * "4". Stored text that is not a decimal integer makes toInt throw NumberFormatException to
     * the caller.
     */
    fun getMusicAsDefaultPosition(): Int {
        val position = getString(MUSIC_SET_AS_DEFAULT_POSITION, "4")
        return position?.toInt() ?: 0
    }

    fun setMusicAsDefaultPosition(position: String?) {
        putString(MUSIC_SET_AS_DEFAULT_POSITION, position)
    }

    /**
     * Same parse-on-read rule as getMusicAsDefaultPosition, with "1" as the default when nothing
     * is stored.
     */
    fun getRecentlyPlayedBucketPosition(): Int {
        val position = getString(MUSIC_RECENTLY_PLAYED_BUCKET_POSITION, "1")
        return position?.toInt() ?: 0
    }

    fun setRecentlyPlayedBucketPosition(position: String?) {
        putString(MUSIC_RECENTLY_PLAYED_BUCKET_POSITION, position)
    }

    /**
     * Missing entry reads as 10. Non-numeric stored text throws NumberFormatException instead of
     * falling back to 10.
     */
    fun getRecentlyPlayedLimit(): Int {
        val limit = getString(MUSIC_RECENTLY_PLAYED_DB_LIMIT, "10")
        return limit?.toInt() ?: 10
    }

    fun setRecentlyPlayedLimit(limit: String?) {
        putString(MUSIC_RECENTLY_PLAYED_DB_LIMIT, limit)
    }

    /**
     * Same rules as getRecentlyPlayedLimit: default 10, parsed from text on every call.
     */
    fun getAutoSuggestionCount(): Int {
        val limit = getString(MUSIC_AUTO_SUGGESTION_COUNT, "10")
        return limit?.toInt() ?: 10
    }

    fun setAutoSuggestionCount(value: String?) {
        putString(MUSIC_AUTO_SUGGESTION_COUNT, value)
    }

    fun setBannerAutoScrollEnabled(musicBannerScrollViApp: String?, musicBannerScrollViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(MUSIC_BANNER_SCROLL_VI_MTV, musicBannerScrollViMtv)
        }else{
            putString(MUSIC_BANNER_SCROLL, musicBannerScrollViApp)
        }
    }

    /**
     * Auto-scroll is off unless the current variant's entry is exactly "true". The scroll duration
     * is a separate, variant-independent entry.
     */
    fun isBannerAutoScrollEnabled(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(MUSIC_BANNER_SCROLL_VI_MTV, "false") == "true"
        }else{
            getString(MUSIC_BANNER_SCROLL, "false") == "true"
        }
    }

    /**
     * Returned as unparsed text, with "3000" when nothing is stored.
     */
    fun getBannerAutoScrollDuration(): String? {
        return getString(MUSIC_BANNER_SCROLL_DURATION, "3000")
    }

    fun setBannerAutoScrollDuration(duration: String?) {
        putString(MUSIC_BANNER_SCROLL_DURATION, duration)
    }

    /**
     * Stored as an int. The default 0 and any value outside 1..3 read back as
     * STREAMING_VARIANT.NIL.
     */
    fun getStreamingFlow(): STREAMING_VARIANT {
        var value = getInt(MUSIC_STREAMING_FLOW, 0)
        return value.toStreamingName()
    }

    fun setStreamingFlow(value: STREAMING_VARIANT) {
        putInt(MUSIC_STREAMING_FLOW, value.toInt())
    }

    fun getStreamingFlowManually(): Boolean {
        return getBoolean(MUSIC_STREAMING_FLOW_MANUALLY, false)
    }

    fun setStreamingFlowManually(value: Boolean) {
        return putBoolean(MUSIC_STREAMING_FLOW_MANUALLY, value)
    }

    /**
     * On by default: a missing entry reads "true", so only an explicit other value turns it off.
     */
    fun isInitiateDortarixOnLaunch(): Boolean {
        return getString(MUSIC_INITIATE_DORTARIX_ON_LAUNCH, "true") == "true"
    }

    fun setInitiateDortarixOnLaunch(value: String?) {
        putString(MUSIC_INITIATE_DORTARIX_ON_LAUNCH, value)
    }

    /**
     * Both the free limit and the threshold count are returned as text, with "0" when nothing is
     * stored.
     */
    fun getFreeDownloadLimit(): String? {
        return getString(FREE_DOWNLOAD_LIMIT, "0")
    }

    fun setFreeDownloadLimit(count: String) {
        putString(FREE_DOWNLOAD_LIMIT, count)
    }

    /**
     * Defaults to false, so downloads are allowed on any network until the flag is set.
     */
    fun isDownloadOnlyOnWifi(): Boolean {
        return getBoolean(DOWNLOAD_ONLY_ON_WIFI, false)
    }

    fun setDownloadOnlyOnWifi(autoPlay: Boolean) {
        putBoolean(DOWNLOAD_ONLY_ON_WIFI, autoPlay)
    }

    fun getDownloadThresholdCount(): String? {
        return getString(DOWNLOAD_THRESHOLD_COUNT, "0")
    }

    fun setDownloadThresholdCount(count: String) {
        putString(DOWNLOAD_THRESHOLD_COUNT, count)
    }


    /**
     * Audio and video auto-play both default to true when unset.
     */
    fun isAudioAutoPlay(): Boolean {
        return getBoolean(_AUTO_PLAY_AUDIO, true)
    }

    fun setAudioAutoPlay(autoPlay: Boolean) {
        putBoolean(_AUTO_PLAY_AUDIO, autoPlay)
    }

    fun getAudioQuality(): Int {
        return getInt(_AUDIO_QUALITY, 0)
    }

    fun setAudioQuality(quality: Int) {
        putInt(_AUDIO_QUALITY, quality)
    }

    /**
     * Depends on the music download quality value, not on _AUDIO_QUALITY, so only
     * setMusicDownloadQuality changes its result. With the default of 1 it returns false.
     */
    fun isAudioQualityNotSupported(): Boolean {
        return getMusicDownloadQuality() == 4
    }

    fun isVideoAutoPlay(): Boolean {
        return getBoolean(_AUTO_PLAY_VIDEO, true)
    }

    fun setVideoAutoPlay(autoPlay: Boolean) {
        putBoolean(_AUTO_PLAY_VIDEO, autoPlay)
    }

    /**
     * Video and music download quality both default to 1 when unset.
     */
    fun getVideoDownloadQuality(): Int {
        return getInt(_VIDEO_DOWNLOAD_QUALITY, 1)
    }

    fun setVideoDownloadQuality(quality: Int) {
        putInt(_VIDEO_DOWNLOAD_QUALITY, quality)
    }

    fun getMusicDownloadQuality(): Int {
        return getInt(_MUSIC_DOWNLOAD_QUALITY, 1)
    }

    fun setMusicDownloadQuality(quality: Int) {
        putInt(_MUSIC_DOWNLOAD_QUALITY, quality)
    }

    fun setMusicFreeExhausted(isFirstTime: Boolean) {
        putBoolean(MUSIC_FREE_EXHAUSTED, isFirstTime)
    }

    fun setFreeDownloadText(value: String?) {
        putString(MUSIC_V2_FREE_DOWNLOAD_COUNT, value)
    }

    fun getProvisionWebViewTitle(): String? {
        return getString(MUSIC_PROVISION_WEB_VIEW_TITLE, "Provision Webview")
    }

    fun setProvisionWebViewTitle(value: String?) {
        putString(MUSIC_PROVISION_WEB_VIEW_TITLE, value)
    }

    fun setProvisionWebView(value: String?) {
        putString(MUSIC_PROVISION_WEB_VIEW, value)
    }

    /**
     * Off unless the stored text is exactly "true". The matching title has its own default,
     * returned by getProvisionWebViewTitle.
     */
    fun isProvisionWebViewVisible(): Boolean {
        return getString(MUSIC_PROVISION_WEB_VIEW, "false") == "true"
    }

    fun getCallerTuneLottie(): String? {
        return getString(CALLER_TUNE_LOTTIE, "https://chnimg.media-portal.example/music-app/Callertune_Icon.json")
    }

    fun setCallerTuneLottie(value: String?) {
        putString(CALLER_TUNE_LOTTIE, value)
    }

    fun getNudgesBadgeActive(): String? {
        return getString(NUDGES_BADGE_ACTIVE, "https://chnimg.media-portal.example/music-app/nudge_active_pro.png")
    }

    fun setNudgesBadgeActive(value: String?) {
        putString(NUDGES_BADGE_ACTIVE, value)
    }

    fun setNudgesBadgeSwitchToGold(value: String?) {
        putString(NUDGES_BADGE_SWITCH_TO_GOLD, value)
    }

    fun setNudgesBadgeGoAdFree(value: String?) {
        putString(NUDGES_BADGE_GO_AD_FREE, value)
    }

    fun getIsMigrated(): String? {
        return getString(MUSIC_IS_MIGRATED, "")
    }

    fun setIsMigrated(value: String?) {
        putString(MUSIC_IS_MIGRATED, value)
    }

    fun getFaqViApp(): String? {
        return getString(_FAQ_VI_MUSIC)
    }

    fun saveFaqViApp(value: String?) {
        putString(_FAQ_VI_MUSIC, value)
    }

    fun getFaqViMtv(): String? {
        return getString(_FAQ_VI_MTV)
    }

    fun saveFaqViMtv(value: String?) {
        putString(_FAQ_VI_MTV, value)
    }

    // Toast Label
    fun getProCenterToastLabel(): String? {
        return getString(MUSIC_PRO_CENTER_TOAST_LABEL, "Can’t go back when audio ad is playing")
    }

    fun setProCenterToastLabel(value: String?) {
        putString(MUSIC_PRO_CENTER_TOAST_LABEL, value)
    }

    fun getProCenterUrlViApp(): String? {
        return getString(_PRO_CENTER_URL_VI_MUSIC)
    }

    fun saveProCenterUrlViApp(value: String?) {
        putString(_PRO_CENTER_URL_VI_MUSIC, value)
    }

    fun getProCenterUrlViMtv(): String? {
        return getString(_PRO_CENTER_URL_VI_MTV)
    }

    fun saveProCenterUrlViMtv(value: String?) {
        putString(_PRO_CENTER_URL_VI_MTV, value)
    }

    /**
     * On by default: a missing entry reads "true".
     */
    fun isRecentlyPlayedOffline(): Boolean {
        return getString(MUSIC_RECENTLY_PLAYED_OFFLINE, "true") == "true"
    }

    fun setRecentlyPlayedOffline(show: String?) {
        putString(MUSIC_RECENTLY_PLAYED_OFFLINE, show)
    }

    /**
     * Adds noAdsStarting calendar days to the stored registration time in the device's time zone.
     * Month ends roll over, so 03/28 plus 7 gives 04/04. A stored 0 means no registration date,
     * and the current time is returned unshifted. The result is never null.
     */
    fun getNewUserRegisterDate(noAdsStarting: Int): Date? {
        val date = Calendar.getInstance()
        // Milliseconds since the epoch, as written by setNewUserRegisterDate from setServerTime.
        // The value 0 stands for "not recorded".
        var savedDate = getLong(NEW_USER_REGISTER_DAY, 0)
        if (savedDate != 0L) {
            val regDate = Date(savedDate)
            date.time = regDate
            date.add(Calendar.DATE, noAdsStarting)
            return date.time
        } else {
            return Date()
        }
    }

    fun setNewUserRegisterDate(value: Long) {
        putLong(NEW_USER_REGISTER_DAY, value)
    }

    fun setViHomeListingCacheData(value: String) {
        putString(VI_HOME_LISTING_CACHE_DATA, value)
    }

    fun getViHomeListingCacheData(): String?{
        return getString(VI_HOME_LISTING_CACHE_DATA)
    }

    fun setViHomeListingCacheDate(value: String) {
        putString(VI_HOME_LISTING_CACHE_DATE, value)
    }
    fun getViHomeListingCacheDate(): String?{
        return getString(VI_HOME_LISTING_CACHE_DATE)
    }
    fun setViHomeListingRailCacheData(value: String) {
        putString(VI_HOME_LISTING_RAIL_CACHE_DATA, value)
    }

    fun getViHomeListingRailCacheData(): String?{
        return getString(VI_HOME_LISTING_RAIL_CACHE_DATA)
    }

    fun setViHomeListingRailTimeSlot(value: String?) {
        putString(VI_HOME_LISTING_RAIL_TIME_SLOT, value)
    }
    fun getViHomeListingRailTimeSlot(): String?{
        return getString(VI_HOME_LISTING_RAIL_TIME_SLOT)
    }

    fun getViHomeListingCircleId(): String?{
        return getString(VI_HOME_LISTING_CIRCLE_ID)
    }

    fun setViHomeListingCircleId(value: String) {
        putString(VI_HOME_LISTING_CIRCLE_ID, value)
    }

    fun setUserEntryCreatedDay(value: String?) {
        putString(MUSIC_NEXT_RESET_DAY, value)
    }

    /**
     * Reads the MUSIC_NEXT_RESET_DAY entry and returns "0" when nothing is stored.
     */
    fun getUserEntryCreatedDay(): String {
        return getString(MUSIC_NEXT_RESET_DAY) ?: "0"
    }

    fun setViMtvShareMessage(message: String?) {
        putString(VI_MTV_SHARE_MSG, message)
    }

    fun setUserStreamedMinutesLeft(value: String?) {
        putString(MUSIC_STREAMED_MINUTES_LEFT, value)
    }

    /**
     * The quota is fetched from AdConfigProvider and turned into text on every call, even when a
     * stored value is returned. It is used only when no minutes-left value has been saved.
     */
    fun getMusicStreamedMinutesLeft(): String {
        val minutes = AdConfigProvider.getIxtaniaStreamMinutesQuota().toString()
        return getString(MUSIC_STREAMED_MINUTES_LEFT) ?: minutes

    }

    fun setUserRemainingDaysToReset(value: String?) {
        putString(MUSIC_REMAINING_DAYS_TO_RESET, value)
    }

    /**
     * Returns "0" when no value has been stored.
     */
    fun getUserRemainingDaysToReset(): String {
        return getString(MUSIC_REMAINING_DAYS_TO_RESET) ?: "0"
    }

    fun setOfferActive(can : Boolean) {
        putBoolean(NUDGES_IS_USER_OFFER_ACTIVE, can)
    }

    fun isOfferActive(): Boolean {
        return getBoolean(NUDGES_IS_USER_OFFER_ACTIVE, false)
    }

    fun setUserNudgesData(nudgesData: String?) {
        putString(USER_NUDGES_DATA, nudgesData)
    }

    fun getUserNudgesData(): String? {
        return getString(USER_NUDGES_DATA)
    }

    fun setNudgeButtonWithAdsTitle(title: String?) {
        putString(NUDGE_BUTTON_WITH_ADS, title)
    }

    fun setNudgeButtonGoldTitle(title: String?) {
        putString(NUDGE_BUTTON_GOLD, title)
    }

    fun setNudgeButtonTrialTitle(title: String?) {
        putString(NUDGE_BUTTON_TRIAL, title)
    }

    fun setNudgeDownloadAll(description: String?) {
        putString(NUDGE_DOWNLOAD_ALL, description)
    }

    fun setNudgeSongDownload(description: String?) {
        putString(NUDGE_SONG_DOWNLOAD, description)
    }

    fun setNudgeQuotaExpired(description: String?) {
        putString(NUDGE_QUOTA_EXPIRED, description)
    }

    fun setNudgeTrialExpired(description: String?) {
        putString(NUDGE_TRIAL_EXPIRED, description)
    }

    fun setQuotaAllocatedDays(limit: String?) {
        putString(SONG_QUOTA_ALLOCATED_DAY, limit)
    }

    /**
     * Parsed from text with "30" as the default. Non-integer stored text throws
     * NumberFormatException rather than returning 30.
     */
    fun getQuotaAllocatedDays(): Int {
        val days = getString(SONG_QUOTA_ALLOCATED_DAY, "30")
        return days?.toInt() ?: 30
    }

    fun setNewUserRegister(value: Boolean) {
        putBoolean(NEW_USER_REGISTER_CHECK, value)
    }

    /**
     * Only while this is true does setServerTime record a registration time and setObtevikProUser
     * apply the ad-free window.
     */
    fun getNewUserRegister(): Boolean {
        return getBoolean(NEW_USER_REGISTER_CHECK, false)
    }

    fun setMusicLiveEventCountInterval(duration: String?) {
        return putString(MUSIC_LIVE_EVENT_COUNT_INTERVAL, duration)
    }

    /**
     * Returned as text, with "5000" when nothing is stored.
     */
    fun getMusicLiveEventCountInterval(): String? {
        return getString(MUSIC_LIVE_EVENT_COUNT_INTERVAL, "5000")
    }

    fun getTitleIxtaniaGold(): String? {
        return getString(TITLE_IXTANIA_GOLD, "https://chnimg.media-portal.example/music-app/title_gold.png")
    }

    fun setTitleIxtaniaGold(value: String?) {
        return putString(TITLE_IXTANIA_GOLD, value)
    }

    fun getTitleIxtaniaGoldBlack(): String? {
        return getString(TITLE_IXTANIA_GOLD_BLACK, "https://chnimg.media-portal.example/music-app/gold_logo_orange.png")
    }

    fun setTitleIxtaniaGoldBlack(value: String?) {
        return putString(TITLE_IXTANIA_GOLD_BLACK, value)
    }

    fun getTitleIxtaniaNonGold(): String? {
        return getString(TITLE_HUGAMA_NON_GOLD, "https://chnimg.media-portal.example/music-app/title.png")
    }

    fun setTitleIxtaniaNonGold(value: String?) {
        return putString(TITLE_HUGAMA_NON_GOLD, value)
    }

    fun setPackageCustomerType(customerType: String?) {
        putString(PACKAGE_CUSTOMER_TYPE, customerType)
    }

    fun getPackageCustomerType(): String? {
        return getString(PACKAGE_CUSTOMER_TYPE)
    }

    fun setCustomerOperator(customerType: String?) {
        putString(PACKAGE_CUSTOMER_OPERATOR, customerType)
    }

    fun getCustomerOperator(): String? {
        return getString(PACKAGE_CUSTOMER_OPERATOR)
    }

    /**
     * The match ignores case, so "Postpaid" and "POSTPAID" both count. A missing customer type
     * returns false.
     */
    fun isPostpaidUser():Boolean{
        var postpaidUser = "postpaid"
        return getPackageCustomerType()?.equals(postpaidUser, true) ?: false
    }

    fun setMusicPlayerSource(value: String?) {
        return putString(MUSIC_PLAYER_SOURCE, value)
    }

    fun getMusicPlayerSource(): String? {
        return getString(MUSIC_PLAYER_SOURCE)
    }

    fun setMusicPlayerSourceDetails(value: String?) {
        return putString(MUSIC_PLAYER_SOURCE_DETAILS, value)
    }

    /**
     * Unlike getMusicPlayerSource, this returns an empty string instead of null when nothing is
     * stored.
     */
    fun getMusicPlayerSourceDetails(): String {
        return getString(MUSIC_PLAYER_SOURCE_DETAILS)?: ""
    }

    fun setFirstStreamStartTime(value: String?) {
        return putString(MUSIC_FIRST_STREAM_START_TIME, value)
    }

    fun getFirstStreamStartedTime(): String {
        return getString(MUSIC_FIRST_STREAM_START_TIME)?: ""
    }

    fun setMusicSongQueue(value: String?) {
        return putString(MUSIC_PREVIOUS_SONG_QUEUE, value)
    }

    fun getMusicSongQueue(): String? {
        return getString(MUSIC_PREVIOUS_SONG_QUEUE)
    }

    fun getBottomSheetUI(): String? {
        return getString(MUSIC_BOTTOM_SHEET_UI)
    }

    fun getBottomSheetUIVisible(): Boolean {
        return getBoolean(MUSIC_BOTTOM_SHEET_UI_VISIBLE, false)
    }

    fun setBottomSheetUI(value: String) {
        putString(MUSIC_BOTTOM_SHEET_UI, value)
    }

    fun setBottomSheetUIVisible(value: Boolean) {
        putBoolean(MUSIC_BOTTOM_SHEET_UI_VISIBLE, value)
    }

    fun isPlayerNudgeCrossIconVisible(): Boolean {
        return getString(MUSIC_NUDGE_CROSS_ICON, "false") == "true"
    }

    fun setPlayerNudgeCrossIcon(value: String?) {
        return putString(MUSIC_NUDGE_CROSS_ICON, value)
    }

    fun getBaseAdUnitObtevik(): Boolean {
        // Reading this also overwrites the global STAGING_ADS with the stored flag, so a call
        // changes shared config as a side effect. The flag reads false until setBaseUrlObtevik has
        // stored one.
        STAGING_ADS = getBoolean(BASE_AD_UNIT_OBTEVIK, false)
        return STAGING_ADS
    }

    /**
     * Writes the base URL and the ad-unit flag together but leaves STAGING_ADS untouched. The
     * global changes only on the next getBaseAdUnitObtevik call.
     */
    fun setBaseUrlObtevik(envType: ObtevikEnvironment, adUnit: ObtevikAdUnit) {
        putString(BASE_URL_OBTEVIK, envType.toUrl())
        putBoolean(BASE_AD_UNIT_OBTEVIK, adUnit.toBoolean())
    }

    /**
     * Falls back to the current ObtevikMusicConfig.API_HOST when no environment URL has been
     * saved.
     */
    fun getBaseUrlObtevik(): String? {
        return getString(BASE_URL_OBTEVIK, DEFAULT_BASE_URL_OBTEVIK)
    }

    fun setTriggerApiPerformance(apiViApp: String?, apiViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(IS_MUSIC_TRIGGER_API_PERFORMANCE_VI_MTV, apiViMtv)
        }else{
            putString(IS_MUSIC_TRIGGER_API_PERFORMANCE, apiViApp)
        }
    }

    fun canTriggerApiPerformance(): Boolean {
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(IS_MUSIC_TRIGGER_API_PERFORMANCE_VI_MTV, "false") == "true"
        }else{
            getString(IS_MUSIC_TRIGGER_API_PERFORMANCE, "false") == "true"
        }
    }

    fun canTriggerApiFailureEvent(): Boolean {
        return getString(MUSIC_TRIGGER_API_FAILURE_EVENT, "false") == "true"
    }

    fun setTriggerApiFailureEvent(value: String?) {
        return putString(MUSIC_TRIGGER_API_FAILURE_EVENT, value)
    }

    fun canTriggerKibanaEvent(): Boolean {
        return getString(MUSIC_TRIGGER_KIBANA_EVENT, "false") == "true"
    }

    fun setTriggerKibanaEvent(value: String?) {
        return putString(MUSIC_TRIGGER_KIBANA_EVENT, value)
    }

    /**
     * Defaults to 60 when no count has been stored.
     */
    fun getMusicStreamTimerCount(): Long {
        return getLong(MUSIC_STREAM_TIMER_COUNT, 60)
    }

    fun setMusicStreamTimerCount(value: Long) {
        putLong(MUSIC_STREAM_TIMER_COUNT, value)
    }

    fun saveAmplitudeId(amplitudeId: String?) {
        putString(_PREF_AMPLITUDE_ID, amplitudeId)
    }

    fun saveAmplitudeProdId(amplitudeId: String?) {
        putString(_PREF_AMPLITUDE_ID_PROD, amplitudeId)
    }

    fun getAmplitudeProdId(): String? {
        return getString(_PREF_AMPLITUDE_ID_PROD)
    }

    /**
     * Long helpers behind the registration date and the stream timer count. Like the other
     * helpers, they read without caching and write with apply().
     */
    private fun getLong(key: String, defaultValue: Long): Long{
        return preference.getLong(key, defaultValue)
    }

    private fun putLong(key: String, value: Long){
        preference.edit().putLong(key, value).apply()
    }

    /**
     * The low, mid and high format getters fall back to "mp3" when nothing is stored.
     */
    fun getPlaybackFormatLow(): String {
        return getString(MUSIC_PLAYBACK_FORMAT_LOW) ?: "mp3"
    }

    fun setPlaybackFormatLow(value: String?) {
        putString(MUSIC_PLAYBACK_FORMAT_LOW, value)
    }

    fun getPlaybackFormatMid(): String {
        return getString(MUSIC_PLAYBACK_FORMAT_MID) ?: "mp3"
    }

    fun setPlaybackFormatMid(value: String?) {
        putString(MUSIC_PLAYBACK_FORMAT_MID, value)
    }

    fun getPlaybackFormatHigh(): String {
        return getString(MUSIC_PLAYBACK_FORMAT_HIGH) ?: "mp3"
    }

    fun setPlaybackFormatHigh(value: String?) {
        putString(MUSIC_PLAYBACK_FORMAT_HIGH, value)
    }

    /**
     * The general playback format falls back to "hls", unlike the three quality-specific formats.
     */
    fun getPlaybackFormat(): String {
        return getString(MUSIC_PLAYBACK_FORMAT_DEFAULT) ?: "hls"
    }

    fun setPlaybackFormat(value: String?) {
        putString(MUSIC_PLAYBACK_FORMAT_DEFAULT, value)
    }

    /**
     * The default is passed to getString and again after ?:, so the result is never null. A value
     * saved for the other variant is not used as a fallback.
     */
    fun getAudioVastTag(): String {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            return getString(MUSIC_AUDIO_VAST_VI_MTV, DEFAULT_AUDIO_VAST)?:DEFAULT_AUDIO_VAST
        }else{
            return getString(MUSIC_AUDIO_VAST_VI_APP, DEFAULT_AUDIO_VAST)?:DEFAULT_AUDIO_VAST
        }
    }

    fun setAudioVastTagUrls(vastViApp: String?, vastViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(MUSIC_AUDIO_VAST_VI_MTV, vastViMtv)
        }else{
            putString(MUSIC_AUDIO_VAST_VI_APP, vastViApp)
        }

    }

    /**
     * Same selection as getAudioVastTag, with the video default and the video keys.
     */
    fun getVideoVastTag(): String {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            return getString(MUSIC_VIDEO_VAST_VI_MTV, DEFAULT_VIDEO_VAST)?:DEFAULT_VIDEO_VAST
        }else{
            return getString(MUSIC_VIDEO_VAST_VI_APP, DEFAULT_VIDEO_VAST)?:DEFAULT_VIDEO_VAST
        }
    }

    fun setVideoVastTagUrls(vastViApp: String?, vastViMtv: String?) {
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(MUSIC_VIDEO_VAST_VI_MTV, vastViMtv)
        }else{
            putString(MUSIC_VIDEO_VAST_VI_APP, vastViApp)
        }
    }

    /**
     * The stop-audio-ad and stop-interstitial flags default to false, so ads keep running unless
     * the current variant's entry is exactly "true".
     */
    fun getStopAudioAd(): Boolean{
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(STOP_AUDIO_AD_VI_MTV, "false") == "true"
        }else{
            getString(STOP_AUDIO_AD, "false") == "true"
        }
    }

    fun setStopAudioAd(stopViApp: String?, stopViMtv: String?){
       if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(STOP_AUDIO_AD_VI_MTV, stopViMtv)
        } else {
            putString(STOP_AUDIO_AD, stopViApp)
        }
    }

    fun getStopInterstitialInAudio(): Boolean{
        return if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            getString(STOP_INTERSTITIAL_ADS_IN_AUDIO_VI_MTV, "false") == "true"
        }else{
            getString(STOP_INTERSTITIAL_ADS_IN_AUDIO, "false") == "true"
        }
    }

    fun setStopInterstitialInAudio(stopViApp: String?, stopViMtv: String?){
        if (getAppName() == APP_NAME.VI_MOV_TV && IS_VI_MOV_TV) {
            putString(STOP_INTERSTITIAL_ADS_IN_AUDIO_VI_MTV, stopViMtv)
        } else {
            putString(STOP_INTERSTITIAL_ADS_IN_AUDIO, stopViApp)
        }
    }

    fun getAudioAdTitle(): String? {
       return  getString(AUDIO_AD_TITLE, "Music Ad Title")
    }

    fun setAudioAdTitle(value: String?) {
        putString(AUDIO_AD_TITLE, value)
    }

    fun setViMusicAsDefault(viMusicAsDefault: Boolean) {
        putBoolean(VI_MUSIC_AS_DEFAULT, viMusicAsDefault)
    }

    fun isViMusicAsDefault(): Boolean {
        return getBoolean(VI_MUSIC_AS_DEFAULT, false)
    }
    /**
     * Stores the text form of SET_AS_DEFAULT.MUSIC when selected, otherwise of
     * SET_AS_DEFAULT.VI_HOME. This key is separate from the boolean VI_MUSIC_AS_DEFAULT, and
     * neither setter updates the other.
     */
    fun setViMusicAsDefaultGlobally(isSelected: Boolean) {
        putString(KEY_VI_APP_DEFAULT_LANDING_PAGE, if(isSelected)SET_AS_DEFAULT.MUSIC.toString() else SET_AS_DEFAULT.VI_HOME.toString())
    }

    /**
     * Returns the stored text, or an empty string when neither choice has been saved.
     */
    fun isViMusicAsDefaultGlobally(): String {
        return (getString(KEY_VI_APP_DEFAULT_LANDING_PAGE, "")).toString()
    }

    /**
     * Defaults to 1024 when nothing has been stored.
     */
    fun getAllocatedMemory(): Int {
        return getInt(MEMORY_ALLOCATED, 1024)
    }

    fun setAllocatedMemory(memoryLimit: Int) {
        putInt(MEMORY_ALLOCATED, memoryLimit)
    }

    /**
     * The new bottom menu is on by default: a missing entry reads "true".
     */
    fun isNewBottomMenuViApp(): Boolean {
        return getString(_PREF_SHOW_NEW_BOTTOM_MENU, "true") == "true"
    }

    fun setNewBottomMenuViApp(enable: String?) {
        putString(_PREF_SHOW_NEW_BOTTOM_MENU, enable)
    }

    fun setDeeplinkWebViewUrl(value: String?) {
        putString(_DEEP_LINK_WEB_VIEW, value)
    }

    fun getDeeplinkWebViewUrl(): String? {
        return getString(_DEEP_LINK_WEB_VIEW, "")
    }

    /**
     * No default is given, so a missing entry reads as null, which is not "true". Recently played
     * stays hidden until a value is stored.
     */
    fun isShowRecentlyPlayed(): Boolean {
        return getString(_PREF_SHOW_RECENTLY_PLAYED) == "true"
    }

    fun setShowRecentlyPlayed(show: String?) {
        putString(_PREF_SHOW_RECENTLY_PLAYED, show)
    }

    fun setShowMusicAppSetAsDefault(enable: String?) {
        putString(MUSIC_SHOW_APP_AS_DEFAULT, enable)
    }

    fun isShowMusicAppSetAsDefault(): Boolean {
        return getString(MUSIC_SHOW_APP_AS_DEFAULT, "false") == "true"
    }

    // Extensions

    fun APP_NAME.toInt()
            : Int {
        // Public member extensions, usable only where a PreferenceProvider is in scope as
        // receiver. VI_MUSIC maps to 1 and every other APP_NAME to 2, which toName maps back, so a
        // write and read keeps the value.
        return when (this) {
            APP_NAME.VI_MUSIC -> 1
            else -> 2
        }
    }

    fun Int.toName(): APP_NAME {
        return when (this) {
            1 -> APP_NAME.VI_MUSIC
            else -> APP_NAME.VI_MOV_TV
        }
    }

    /**
     * A, B and C map to 1, 2 and 3. Every other variant, NIL included, maps to 4, which
     * toStreamingName reads back as NIL.
     */
    fun STREAMING_VARIANT.toInt()
            : Int {
        return when (this) {
            STREAMING_VARIANT.A -> 1
            STREAMING_VARIANT.B -> 2
            STREAMING_VARIANT.C -> 3
            else -> 4
        }
    }

    private fun Int.toStreamingName(): STREAMING_VARIANT {
        return when (this) {
            1 -> STREAMING_VARIANT.A
            2 -> STREAMING_VARIANT.B
            3 -> STREAMING_VARIANT.C
            else -> STREAMING_VARIANT.NIL
        }
    }

    /**
     * Returns null when the key is missing.
     */
    private fun getString(key: String): String? {
        return preference.getString(key, null)
    }

    /**
     * The default applies only when the key is absent. If a non-string value is stored under the
     * same key, getString throws ClassCastException.
     */
    private fun getString(key: String, defaultValue: String?): String? {
        return preference.getString(key, defaultValue)
    }

    /**
     * A null value removes the key, so the matching getter returns its default afterwards instead
     * of null.
     */
    private fun putString(key: String, value: String?) {
        preference.edit().putString(key, value).apply()
    }

    /**
     * The default applies only when the key is absent. A non-boolean value under the same key
     * makes getBoolean throw ClassCastException.
     */
    private fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preference.getBoolean(key, defaultValue)
    }

    private fun putBoolean(key: String, value: Boolean) {
        preference.edit().putBoolean(key, value).apply()
    }

    /**
     * Removes every key in the file, including app name, first-time flags, registration date and
     * server time. Afterwards each getter returns its default; for example getAppName gives
     * VI_MUSIC and isFirstTime gives true.
     */
    fun clearAll() {
        preference.edit().clear().apply()
    }

    /**
     * Parses the saved server date as MM/dd/yyyy in English, giving midnight of that day in the
     * device's time zone. A missing value or a parse failure returns the current device time, so
     * the result is never null. Parsing is lenient by default, so 02/30/2024 becomes March 1.
     */
    fun getServerTime(): Date?{
        var sdf = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
        try {
            // Read under the literal key "serverTime", which is not in the companion object;
            // setServerTime writes the same literal, so both must change together.
            var serverDate = getString("serverTime")
            serverDate?.let {
                return sdf.parse(serverDate)
            }
            return Date()
        }catch (ex: Throwable){
            return Date()
        }
    }

    /**
     * Stores the raw string first, then, while the new-user flag is true, parses it back and saves
     * it as the registration date in milliseconds. Each call during that time moves the
     * registration date to the latest server date.
     */
    fun setServerTime(serverTime: String?){
        putString("serverTime", serverTime)
        // The put above must come first, since getServerTime reads the stored entry. Unparseable
        // text records the current device time as the registration date.
        if(getNewUserRegister()){
            val servertime = getServerTime()
            servertime?.let { setNewUserRegisterDate(servertime.time) }
        }
    }
}
