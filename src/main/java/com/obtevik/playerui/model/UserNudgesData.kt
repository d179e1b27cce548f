/*
 * A plain data holder for nudge content: one nullable entry per screen, banner or quota-expired
 * slot, plus a user state string. Each entry nests text, an image URL, a plan identifier, an audio
 * ad and its buttons, and every field defaults to null so any subset can be built.
 */
package com.obtevik.playerui.model

/**
 * Any slot may be null, so readers must check each one before use.
 */
data class UserNudgesData(
     val download_screen: NudgeData? = null,
     val download_screen_quota_expired: NudgeData? = null,
     val download_screen_all: NudgeData? = null,
     val home_screen: NudgeData? = null,
     val player_screen: NudgeData? = null,
     val header_nudge: NudgeData? = null,
     val my_download_banner: NudgeData? = null,
    val show_count_down_banner: NudgeData? = null,
    val video_portrait_player_banner: NudgeData? = null,
    val video_landscape_player_banner: NudgeData? = null,
    val audio_quality_banner: NudgeData? = null,
    val free_minutes_over_banner: NudgeData? = null,
    val song_player_quota_expired: NudgeData? = null,
     val podcast_player_quota_expired: NudgeData? = null,
     val video_player_quota_expired: NudgeData? = null,
     val multiple_audio_ads: NudgeData? = null,
     val user_state: String? = null
 ) {
     /**
      * A null buttons list and an empty one are distinct values here.
      */
     data class NudgeData(
         val image_url: String? = null,
         val plan_identifier: String? = null,
         val buttons: List<Button>? = null,
         val title: String? = null,
         val description: String? = null,
         val content: String? = null,
         val audio_ad: String? = null
     ) {
         /**
          * No field is checked for format here. This plan_identifier is stored apart from the one
          * on the enclosing NudgeData.
          */
         data class Button(
             val action: String? = null,
             val actionUrl: String? = null,
             val analyticButtonLabel: String? = null,
             val buttonText: String? = null,
             val webViewTitle: String? = null,
             val plan_identifier: String? = null
         )

     }

}
