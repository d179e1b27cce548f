/*
 * Enumerates the poster and banner styles, each bound to a string key, and resolves keys back to
 * constants through a static map built once at class load. getPosterType never returns null: any
 * key with no entry, including a null argument, which HashMap accepts as a lookup key, resolves to
 * CONTENT_POSTER. A key can look quite unlike its constant's name, so always convert through this
 * enum rather than by pattern.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PosterType {
    PINUP_POSTER("pinup_poster"),
    BAND_POSTER("band_poster"),
    CONTENT_POSTER("content_poster"),
    SHEET_POSTER("sheet_poster"),
    SHEET_POSTER2("sheet_poster_2"),
    ROLLER_POSTER("roller_poster"),
    ROLLER_POSTER2("roller_poster_2"),
    LARGE_THUMBNAIL_POSTER("largethumbnail_poster"),
    TOP10_POSTER("top10_movies_poster"),
    TOP10_MOBILE_POSTER("top10_mobile_poster"),
    AUTOPLAY_POSTER("autoplay_banner"),
    INFO_POSTER("info_poster"),
    BOX_POSTER("box_poster"),
    ICON_POSTER("icon_poster"),
    COMMON_POSTER("common_poster"),
    BANNER("banner"),
    BUTTON_POSTER("button_poster"),
    LIVE_POSTER("live_poster"),
    OVERLAY_POSTER("overlay_poster"),
    SQUARE_POSTER("square_poster"),
    CIRCLE_POSTER("circle_poster"),
    CHANNEL_POSTER("channel_poster"),
    NETWORK_POSTER("network_poster"),
    NATIVE_AD_POSTER("native_ad_poster"),
    STATIC_BANNER("static_banner"),
    SET_AS_DEFAULT("setas_default"),
    THIN_BANNER("thin_banner"),
    SQUARE_POSTER2("square_poster2"),
    PARTNER_BANNER("partner_banner"),
    PARTNER_BANNER2("partner_banner_2"),
    CONTINUE_WATCHING_POSTER("continue_watching_poster"),
    CAROUSEL_AD_POSTER("carousel_ad_poster"),
    BIGGER_ROLLER_POSTER("roller_poster_3"),
    SHEET_POSTER_BUTTON("sheet_poster_button"),
    ROLLER_POSTER_BUTTON("roller_poster_button"),
    STATIC_BANNER_BUTTON("static_banner_button"),
    SNEAK_PEAK_POSTER("sneak_peak"),
    TITLED_PORTRAIT("tilted_portrait"),
    TOP_BANNER_3D("top_banners_3d"),
    EXCLUSIVE_POSTER("show_card"),
    SPORTS_BANNER("sports_banner"),
    AUTOPLAY_CIRCLE_POSTER("autoplay_circle_poster"),
    GAMES_POSTER_LARGE("vi_games_large"),
    MULTI_SIZE_POSTER("multisize_sheet_poster");

    public String value;

    /**
     * Declared before the static block, since static initializers run in textual order after the
     * constants are created; placed later, the loop would write to null.
     */
    private static Map<String, PosterType> map = new HashMap<String, PosterType>();

    static {
        // Fills the map from key to constant, for example sheet_poster_2 to SHEET_POSTER2,
        // show_card to EXCLUSIVE_POSTER and roller_poster_3 to BIGGER_ROLLER_POSTER. A key
        // repeated by two constants would keep only the later one.
        for (PosterType type : PosterType.values()) {
            map.put(type.getValue(), type);
        }
    }

    PosterType(String value) {
        this.value = value;
    }

    // Unknown values fall back to CONTENT_POSTER
    public static PosterType getPosterType(String value) {
        // The map is read twice: sheet_poster yields SHEET_POSTER on the second read, while
        // Sheet_Poster misses on case and takes the else branch.
        if (map.get(value) != null)
            return map.get(value);
        else return CONTENT_POSTER;
    }

    public String getValue() {
        return value;
    }
}
