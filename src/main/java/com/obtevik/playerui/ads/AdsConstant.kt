/*
 * Maps numeric ad slots and app sections to ad unit name strings, with an optional staging prefix,
 * and builds the Play Store details link for the running app.
 */
package com.obtevik.playerui.ads

import android.content.Context

fun getAdUnitId(
    adIndex: Int,
    isStaging: Boolean
): String {

    // Uses the one-argument lookup and adds "Staging_" in front when isStaging is true. For
    // example, (9, true) gives "Staging_" followed by the key-9 preroll name.
    return if(isStaging)"Staging_"+getAdUnitId(adIndex) else getAdUnitId(adIndex)

}

/*
Parse UnitsId by Section
 */
fun getAdUnitIdBySection(section: String): Int {
    // The results are keys in getAdUnitId's table: "video" gives 8, "radio" gives 12, and any
    // other section, including an empty one, gives 15.
    return when(section){
        "video" -> 8
        "radio" -> 12
        else -> 15
    }
}
fun getAdUnitId(adIndex: Int): String {
    // Key 2 and any key outside 0 and 3 to 16 fall through to the home-screen default name.
    return when (adIndex) {
        0 -> "track_ads"
        1 -> "HungmaMusic_Vi_Splash"
        3 -> "HungmaMusic_Vi_Playlist_Listing_300x250_Ad"
        4 -> "HungmaMusic_Vi_Playlist_Detail_320x50_Ad"
        5 -> "HungmaMusic_Vi_Podcasts_Listing_300x250_Ad"
        6 -> "HungmaMusic_Vi_Podcast_Detail_320x50_Ad"
        7 -> "HungmaMusic_Vi_Audio_Player_Overlay_300x250"
        8 -> "HungmaMusic_Vi_Video_Listing_300x250_Ad"
        9 -> "HungmaMusic_Vi_Video_preroll_Ad"
        10 -> "HungmaMusic_Vi_Charts_Listing_300x250_Ad"
        11 -> "HungmaMusic_Vi_Radio_Listing_300x250_Ad"
        12 -> "HungmaMusic_Vi_Live_Radio_Listing_300x250_Ad"
        13 -> "HungmaMusic_Vi_Sub_Nav_Interstitial"
        14 -> "HungmaMusic_Vi_Video_Player_320x50_Ad"
        15 -> "HungmaMusic_Vi_ViewAllScreen_300x250_Ad"
        16 -> "HungmaMusic_Vi_Sticky_Ad_320x50"
        else -> {
            "HungmaMusic_Vi_Home_Screen_300x250_Ad"
        }
    }
}

val Context.marketURLForApp: String
    get() = "https://play.google.com/store/apps/details?id=$packageName"
