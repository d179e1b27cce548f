/*
 * Holds one bottom-template response once Gson has mapped its JSON onto fields. The outer object
 * carries a template code and a nested TemplateInfo read from the "data" key, plus an org.json
 * JSONObject that callers attach after parsing through setTemplateResponseJson. Gson fills each
 * annotated field by reflection, matching each @SerializedName key exactly and by case, and leaves
 * a field null when its key is absent or JSON null. TemplateInfo stores every value as a raw
 * String, including flags, counts, prices and times, so callers must parse them. After parsing,
 * callers read values through getters and can change the favourite flag with setIsFavourite.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * This is the top-level type Gson builds from the response. It declares no constructor, so Gson or
 * any caller uses the implicit no-argument one, and every field starts as null until parsing or a
 * setter fills it.
 */
public class BottomTemplateInfo {

    @SerializedName("templateCode")
    @Expose
    private String templateCode;
    /**
     * Gson builds the nested TemplateInfo from the "data" object. If that key is missing or null,
     * this field stays null, and every template value read through getData would throw
     * NullPointerException unless the caller checks first.
     */
    @SerializedName("data")
    @Expose
    private TemplateInfo data;
    private JSONObject templateResponseJson;

    /**
     * Returns the very TemplateInfo instance Gson created, not a copy. A later setIsFavourite on
     * it changes the value seen by every holder of this BottomTemplateInfo.
     */
    public TemplateInfo getData() {
        return data;
    }

    /**
     * Returns whatever was last passed to setTemplateResponseJson, or null if the setter was never
     * called. Nothing here keeps it in step with the fields Gson parsed.
     */
    public JSONObject getTemplateResponseJson() {
        return templateResponseJson;
    }

    /**
     * Stores the reference as given, with no null check and no copy. Changes made later to the
     * passed JSONObject show through getTemplateResponseJson.
     */
    public void setTemplateResponseJson(JSONObject json) {
        this.templateResponseJson = json;
    }

    /**
     * This is a non-static inner class, so creating one with new outside Gson needs an enclosing
     * instance, as in outer.new TemplateInfo(). Every field is a String. Gson's String handling
     * turns a JSON boolean true or a number 12 into the text "true" or "12", and callers compare
     * or parse that text themselves.
     */
    public class TemplateInfo {
        /**
         * This key starts with an upper-case letter, as do "Logout" and "Packageid" below. Gson
         * matches keys case-sensitively, so a response that sends "clevertapContentType" would
         * leave this field null.
         */
        @SerializedName("ClevertapContentType")
        @Expose
        private String ClevertapContentType;
        @SerializedName("Logout")
        @Expose
        private String Logout;
        @SerializedName("Packageid")
        @Expose
        private String Packageid;
        /**
         * "addFavourite" and "add_to_favourites" are separate keys filled independently. A
         * response may carry either, both or neither, and nothing in this class merges them.
         */
        @SerializedName("addFavourite")
        @Expose
        private String addFavourite;
        @SerializedName("add_to_favourites")
        @Expose
        private String add_to_favourites;
        @SerializedName("addonsubscribe")
        @Expose
        private String addonsubscribe;
        /**
         * The value is kept as received. Nothing in this class parses or checks it as a time, so
         * any date handling and its format rules belong to the caller.
         */
        @SerializedName("availableUntil")
        @Expose
        private String availableUntil;
        /**
         * "available_soon", "available_soon_label" and "available_soon_record" are three distinct
         * keys. Each lands in its own field, with no fallback from one to another.
         */
        @SerializedName("available_soon")
        @Expose
        private String available_soon;
        @SerializedName("available_soon_label")
        @Expose
        private String available_soon_label;
        @SerializedName("available_soon_record")
        @Expose
        private String available_soon_record;
        @SerializedName("averageRatingTitle")
        @Expose
        private String averageRatingTitle;
        /**
         * The two background image keys differ only by suffix. Each is read on its own, and
         * neither has a getter in this class.
         */
        @SerializedName("backgroundImage_epg_player_popup")
        @Expose
        private String backgroundImage_epg_player_popup;
        @SerializedName("backgroundImage_epg_series_info")
        @Expose
        private String backgroundImage_epg_series_info;
        /**
         * The Java name browseEpisodes differs from the key "browse_episodes". The annotation
         * drives the mapping, so renaming the field leaves parsing unchanged, while editing the
         * annotation string changes which key is read.
         */
        @SerializedName("browse_episodes")
        @Expose
        private String browseEpisodes;
        /**
         * The singular "browse_episode" is a different key from the plural one above. Gson throws
         * IllegalArgumentException when building its adapter if two fields in one class declare
         * the same serialized name, so near-duplicates like these must keep distinct annotation
         * strings.
         */
        @SerializedName("browse_episode")
        @Expose
        private String browse_episode;
        @SerializedName("button")
        @Expose
        private String button;
        @SerializedName("cast")
        @Expose
        private String cast;
        @SerializedName("close")
        @Expose
        private String close;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        /**
         * The currentPlan fields hold block title, name, network count and sale price as text. A
         * price such as 199 arrives as "199", and the caller must parse it before doing any
         * arithmetic.
         */
        @SerializedName("currentPlanBlockTitle")
        @Expose
        private String currentPlanBlockTitle;
        @SerializedName("currentPlanName")
        @Expose
        private String currentPlanName;
        @SerializedName("currentPlanNetworksCount")
        @Expose
        private String currentPlanNetworksCount;
        @SerializedName("currentPlanSalePrice")
        @Expose
        private String currentPlanSalePrice;
        @SerializedName("deeplink_info")
        @Expose
        private String deeplink_info;
        /**
         * "description" and "description_property" below fill separate fields. getDescription
         * returns only the first, and descriptionProperty has no getter here.
         */
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * The field descriptionProperty is filled from the snake-case key "description_property".
         * The camel-case name does not affect which key is read.
         */
        @SerializedName("description_property")
        @Expose
        private String descriptionProperty;
        /**
         * The disable_ fields from here on are kept as text, like every other flag. A key that is
         * absent leaves the field null, which is a different state from any string the server
         * sends.
         */
        @SerializedName("disable_browse_episode")
        @Expose
        private String disable_browse_episode;
        /**
         * "disable_browse_episodes" is a separate key from "disable_browse_episode" just above,
         * and each is stored on its own.
         */
        @SerializedName("disable_browse_episodes")
        @Expose
        private String disable_browse_episodes;
        @SerializedName("disable_delete_record")
        @Expose
        private String disable_delete_record;
        @SerializedName("disable_expiry")
        @Expose
        private String disable_expiry;
        @SerializedName("disable_record")
        @Expose
        private String disable_record;
        @SerializedName("disable_record_upgrade")
        @Expose
        private String disable_record_upgrade;
        @SerializedName("disable_remove")
        @Expose
        private String disable_remove;
        @SerializedName("disable_resume")
        @Expose
        private String disable_resume;
        @SerializedName("disable_signin")
        @Expose
        private String disable_signin;
        /**
         * Start-over has three separate disable keys: plain, "_live" and "_past". Nothing here
         * derives one from another.
         */
        @SerializedName("disable_startover")
        @Expose
        private String disable_startover;
        @SerializedName("disable_startover_live")
        @Expose
        private String disable_startover_live;
        @SerializedName("disable_startover_past")
        @Expose
        private String disable_startover_past;
        @SerializedName("disable_stop_record")
        @Expose
        private String disable_stop_record;
        @SerializedName("disable_subscribe")
        @Expose
        private String disable_subscribe;
        @SerializedName("disable_upgrade")
        @Expose
        private String disable_upgrade;
        @SerializedName("disable_watch_latest_episode")
        @Expose
        private String disable_watch_latest_episode;
        @SerializedName("disable_watchlive")
        @Expose
        private String disable_watchlive;
        @SerializedName("disable_watchnow")
        @Expose
        private String disable_watchnow;
        /**
         * The duration is stored as text. A JSON number 3600 becomes "3600", and turning it into a
         * number is left to the caller.
         */
        @SerializedName("duration")
        @Expose
        private String duration;
        /**
         * The episode and season sequence numbers are strings too. For ordering, "10" sorts before
         * "9" as text, so callers need to parse them before comparing.
         */
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        /**
         * "expires" and the day, hours and minutes keys below are four independent values. This
         * class never combines them into a single time.
         */
        @SerializedName("expires")
        @Expose
        private String expires;
        @SerializedName("expires_day")
        @Expose
        private String expires_day;
        @SerializedName("expires_hours")
        @Expose
        private String expires_hours;
        @SerializedName("expires_minutes")
        @Expose
        private String expires_minutes;
        @SerializedName("expiring_soon")
        @Expose
        private String expiring_soon;
        /**
         * expiryTime is raw text with no getter here. Only reflection or a getter added later can
         * read it.
         */
        @SerializedName("expiryTime")
        @Expose
        private String expiryTime;
        @SerializedName("explore")
        @Expose
        private String explore;
        @SerializedName("favorite_upgrade")
        @Expose
        private String favorite_upgrade;
        @SerializedName("favourite")
        @Expose
        private String favourite;
        /**
         * genre, language and mediaContentType are stored without lookup or validation against any
         * list.
         */
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("imdb")
        @Expose
        private String imdb;
        @SerializedName("imdbRatingTitle")
        @Expose
        private String imdbRatingTitle;
        @SerializedName("imdbVotesTitle")
        @Expose
        private String imdbVotesTitle;
        /**
         * This is the only field in TemplateInfo with a setter. Its value is whatever Gson parsed
         * until setIsFavourite replaces it.
         */
        @SerializedName("isFavourite")
        @Expose
        private String isFavourite;
        /**
         * isInternal is read through getIsInternal. Like the other flags, it arrives as text, so a
         * JSON boolean becomes "true" or "false".
         */
        @SerializedName("isInternal")
        @Expose
        private String isInternal;
        /**
         * isLive is parsed but has no getter in this class.
         */
        @SerializedName("isLive")
        @Expose
        private String isLive;
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("languageDisplayText")
        @Expose
        private String languageDisplayText;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("message_addonsubscribe")
        @Expose
        private String message_addonsubscribe;
        @SerializedName("message_remove")
        @Expose
        private String message_remove;
        /**
         * "name" and "name_property" below are distinct keys. getName returns only "name".
         */
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * nameProperty is read from "name_property". The Java spelling is free to change as long
         * as the annotation stays the same.
         */
        @SerializedName("name_property")
        @Expose
        private String nameProperty;
        @SerializedName("networkIcon")
        @Expose
        private String networkIcon;
        /**
         * networkId, networkName and networkPayType come straight from their keys. Of this group,
         * only networkIcon and networks have getters below.
         */
        @SerializedName("networkId")
        @Expose
        private String networkId;
        @SerializedName("networkName")
        @Expose
        private String networkName;
        @SerializedName("networkPayType")
        @Expose
        private String networkPayType;
        @SerializedName("networks")
        @Expose
        private String networks;
        /**
         * The count is stored as text. A JSON number 3 becomes "3".
         */
        @SerializedName("networksDifferenceCount")
        @Expose
        private String networksDifferenceCount;
        @SerializedName("not_available")
        @Expose
        private String not_available;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("pgrating")
        @Expose
        private String pgrating;
        @SerializedName("planName")
        @Expose
        private String planName;
        /**
         * The premiumPackage fields keep gateway, id and master id as separate strings. Only
         * gateway and id have getters.
         */
        @SerializedName("premiumPackageGateway")
        @Expose
        private String premiumPackageGateway;
        @SerializedName("premiumPackageId")
        @Expose
        private String premiumPackageId;
        @SerializedName("premiumPackageMasterId")
        @Expose
        private String premiumPackageMasterId;
        @SerializedName("premiumPlanName")
        @Expose
        private String premiumPlanName;
        @SerializedName("premiumPlanNetworksCount")
        @Expose
        private String premiumPlanNetworksCount;
        @SerializedName("premiumPlanSalePrice")
        @Expose
        private String premiumPlanSalePrice;
        @SerializedName("programName")
        @Expose
        private String programName;
        /**
         * rechargeSuspended is kept as raw text. Its show_ and target_ partners below are separate
         * keys.
         */
        @SerializedName("rechargeSuspended")
        @Expose
        private String rechargeSuspended;
        @SerializedName("remove")
        @Expose
        private String remove;
        @SerializedName("removeFavourite")
        @Expose
        private String removeFavourite;
        /**
         * "remove_from_favourites" is independent of "removeFavourite" just above.
         */
        @SerializedName("remove_from_favourites")
        @Expose
        private String remove_from_favourites;
        @SerializedName("resume")
        @Expose
        private String resume;
        /**
         * salePrice is text. A value like 49.5 arrives as "49.5", and parsing with
         * Double.parseDouble is the caller's job.
         */
        @SerializedName("salePrice")
        @Expose
        private String salePrice;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("share")
        @Expose
        private String share;
        @SerializedName("shareDescription")
        @Expose
        private String shareDescription;
        @SerializedName("shareImageUrl")
        @Expose
        private String shareImageUrl;
        @SerializedName("shareName")
        @Expose
        private String shareName;
        /**
         * This camel-case group maps snake-case keys, so this field showAvailableSoon reads
         * "show_available_soon".
         */
        @SerializedName("show_available_soon")
        @Expose
        private String showAvailableSoon;
        @SerializedName("show_description")
        @Expose
        private String showDescription;
        @SerializedName("show_duration")
        @Expose
        private String showDuration;
        @SerializedName("show_expires")
        @Expose
        private String showExpires;
        @SerializedName("show_expiry")
        @Expose
        private String showExpiry;
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("show_name")
        @Expose
        private String showName;
        @SerializedName("show_record")
        @Expose
        private String showRecord;
        @SerializedName("show_resume")
        @Expose
        private String showResume;
        @SerializedName("show_startover")
        @Expose
        private String showStartover;
        /**
         * show_subtitle, show_subtitle1 and the numbered variants are separate keys. Getters exist
         * for the unnumbered one and numbers 1 to 3, but not 4.
         */
        @SerializedName("show_subtitle")
        @Expose
        private String showSubtitle;
        @SerializedName("show_subtitle1")
        @Expose
        private String showSubtitle1;
        @SerializedName("show_subtitle2")
        @Expose
        private String showSubtitle2;
        @SerializedName("show_subtitle3")
        @Expose
        private String showSubtitle3;
        @SerializedName("show_subtitle4")
        @Expose
        private String showSubtitle4;
        /**
         * showTest is filled from "show_test" like any other key.
         */
        @SerializedName("show_test")
        @Expose
        private String showTest;
        @SerializedName("show_watchlive")
        @Expose
        private String showWatchlive;
        @SerializedName("show_watchnow")
        @Expose
        private String showWatchnow;
        /**
         * From here on, the show_ fields keep the key's spelling as the Java name, unlike the
         * camel-case group above. Either style parses the same, because the annotation decides the
         * key.
         */
        @SerializedName("show_ClevertapContentType")
        @Expose
        private String show_ClevertapContentType;
        @SerializedName("show_Packageid")
        @Expose
        private String show_Packageid;
        @SerializedName("show_addFavourite")
        @Expose
        private String show_addFavourite;
        @SerializedName("show_add_to_favourites")
        @Expose
        private String show_add_to_favourites;
        @SerializedName("show_addonsubscribe")
        @Expose
        private String show_addonsubscribe;
        /**
         * show_auto_close_duration pairs by name with target_auto_close_duration below. Both are
         * plain strings, and this class does not connect them.
         */
        @SerializedName("show_auto_close_duration")
        @Expose
        private String show_auto_close_duration;
        @SerializedName("show_availableUntil")
        @Expose
        private String show_availableUntil;
        @SerializedName("show_available_soon_label")
        @Expose
        private String show_available_soon_label;
        @SerializedName("show_available_soon_record")
        @Expose
        private String show_available_soon_record;
        @SerializedName("show_averageRatingTitle")
        @Expose
        private String show_averageRatingTitle;
        @SerializedName("show_browse_episode")
        @Expose
        private String show_browse_episode;
        @SerializedName("show_browse_episodes")
        @Expose
        private String show_browse_episodes;
        @SerializedName("show_button")
        @Expose
        private String show_button;
        @SerializedName("show_cast")
        @Expose
        private String show_cast;
        @SerializedName("show_contentType")
        @Expose
        private String show_contentType;
        @SerializedName("show_currentPlanBlockTitle")
        @Expose
        private String show_currentPlanBlockTitle;
        @SerializedName("show_currentPlanName")
        @Expose
        private String show_currentPlanName;
        @SerializedName("show_currentPlanNetworksCount")
        @Expose
        private String show_currentPlanNetworksCount;
        @SerializedName("show_currentPlanSalePrice")
        @Expose
        private String show_currentPlanSalePrice;
        @SerializedName("show_deeplink_info")
        @Expose
        private String show_deeplink_info;
        /**
         * show_delete_record is a different key from disable_delete_record above. Both can be
         * present at once, and this class does not reconcile them.
         */
        @SerializedName("show_delete_record")
        @Expose
        private String show_delete_record;
        @SerializedName("show_description_subscribe")
        @Expose
        private String show_description_subscribe;
        @SerializedName("show_description_upgrade")
        @Expose
        private String show_description_upgrade;
        @SerializedName("show_editRating")
        @Expose
        private String show_editRating;
        /**
         * show_expires_day, hours, minutes and today are four separate flags, each null when its
         * key is absent.
         */
        @SerializedName("show_expires_day")
        @Expose
        private String show_expires_day;
        @SerializedName("show_expires_hours")
        @Expose
        private String show_expires_hours;
        @SerializedName("show_expires_minutes")
        @Expose
        private String show_expires_minutes;
        @SerializedName("show_expires_today")
        @Expose
        private String show_expires_today;
        @SerializedName("show_expiring_soon")
        @Expose
        private String show_expiring_soon;
        @SerializedName("show_explore")
        @Expose
        private String show_explore;
        @SerializedName("show_favorite_upgrade")
        @Expose
        private String show_favorite_upgrade;
        @SerializedName("show_favourite")
        @Expose
        private String show_favourite;
        @SerializedName("show_form_cancel")
        @Expose
        private String show_form_cancel;
        @SerializedName("show_hyperlink")
        @Expose
        private String show_hyperlink;
        @SerializedName("show_imdb")
        @Expose
        private String show_imdb;
        @SerializedName("show_imdbRatingTitle")
        @Expose
        private String show_imdbRatingTitle;
        @SerializedName("show_imdbVotesTitle")
        @Expose
        private String show_imdbVotesTitle;
        @SerializedName("show_language")
        @Expose
        private String show_language;
        @SerializedName("show_languageDisplayText")
        @Expose
        private String show_languageDisplayText;
        @SerializedName("show_networkIcon")
        @Expose
        private String show_networkIcon;
        @SerializedName("show_networks")
        @Expose
        private String show_networks;
        @SerializedName("show_networksDifferenceCount")
        @Expose
        private String show_networksDifferenceCount;
        @SerializedName("show_not_available")
        @Expose
        private String show_not_available;
        @SerializedName("show_payType")
        @Expose
        private String show_payType;
        @SerializedName("show_pgrating")
        @Expose
        private String show_pgrating;
        @SerializedName("show_planName")
        @Expose
        private String show_planName;
        /**
         * The show_popup_ keys are distinct from show_addonsubscribe and show_remove.
         */
        @SerializedName("show_popup_addonsubscribe")
        @Expose
        private String show_popup_addonsubscribe;
        @SerializedName("show_popup_remove")
        @Expose
        private String show_popup_remove;
        @SerializedName("show_premiumPackageGateway")
        @Expose
        private String show_premiumPackageGateway;
        @SerializedName("show_premiumPackageId")
        @Expose
        private String show_premiumPackageId;
        @SerializedName("show_premiumPackageMasterId")
        @Expose
        private String show_premiumPackageMasterId;
        @SerializedName("show_premiumPlanName")
        @Expose
        private String show_premiumPlanName;
        @SerializedName("show_premiumPlanNetworksCount")
        @Expose
        private String show_premiumPlanNetworksCount;
        @SerializedName("show_premiumPlanSalePrice")
        @Expose
        private String show_premiumPlanSalePrice;
        @SerializedName("show_rateThisContent")
        @Expose
        private String show_rateThisContent;
        @SerializedName("show_rechargeSuspended")
        @Expose
        private String show_rechargeSuspended;
        @SerializedName("show_record_upgrade")
        @Expose
        private String show_record_upgrade;
        @SerializedName("show_remove")
        @Expose
        private String show_remove;
        /**
         * Three different keys touch favourite removal: "show_removeFavourite",
         * "show_remove_favourite" and "show_remove_from_favourites". Each fills its own field.
         */
        @SerializedName("show_removeFavourite")
        @Expose
        private String show_removeFavourite;
        /**
         * getShow_remove_favourite reads only this key. It does not fall back to the other two.
         */
        @SerializedName("show_remove_favourite")
        @Expose
        private String show_remove_favourite;
        @SerializedName("show_remove_from_favourites")
        @Expose
        private String show_remove_from_favourites;
        @SerializedName("show_salePrice")
        @Expose
        private String show_salePrice;
        @SerializedName("show_share")
        @Expose
        private String show_share;
        @SerializedName("show_signin")
        @Expose
        private String show_signin;
        /**
         * show_start_record and show_stop_record are separate flags, and show_record above is a
         * third.
         */
        @SerializedName("show_start_record")
        @Expose
        private String show_start_record;
        @SerializedName("show_startover_live")
        @Expose
        private String show_startover_live;
        @SerializedName("show_startover_past")
        @Expose
        private String show_startover_past;
        @SerializedName("show_stop_record")
        @Expose
        private String show_stop_record;
        @SerializedName("show_stream_not_available")
        @Expose
        private String show_stream_not_available;
        @SerializedName("show_subscribe")
        @Expose
        private String show_subscribe;
        @SerializedName("show_text")
        @Expose
        private String show_text;
        @SerializedName("show_trailer")
        @Expose
        private String show_trailer;
        @SerializedName("show_upgrade")
        @Expose
        private String show_upgrade;
        /**
         * The field name begins with show_, but the key read is "user_favourite". A response that
         * sends "show_user_favourite" would leave this field null.
         */
        @SerializedName("user_favourite")
        @Expose
        private String show_user_favourite;
        /**
         * By contrast, this field reads "show_user_rating", while the plain "user_rating" key
         * fills the user_rating field further down.
         */
        @SerializedName("show_user_rating")
        @Expose
        private String show_user_rating;
        @SerializedName("show_votesTitle")
        @Expose
        private String show_votesTitle;
        @SerializedName("show_watch")
        @Expose
        private String show_watch;
        @SerializedName("show_watch_latest_episode")
        @Expose
        private String show_watch_latest_episode;
        /**
         * Each per-network show_watchnow_ key fills its own field. Only the generic showWatchnow
         * has a getter.
         */
        @SerializedName("show_watchnow_free")
        @Expose
        private String show_watchnow_free;
        @SerializedName("show_watchnow_hotstar")
        @Expose
        private String show_watchnow_hotstar;
        @SerializedName("show_watchnow_mx")
        @Expose
        private String show_watchnow_mx;
        @SerializedName("show_watchnow_sonyliv")
        @Expose
        private String show_watchnow_sonyliv;
        @SerializedName("show_watchnow_voot")
        @Expose
        private String show_watchnow_voot;
        @SerializedName("show_watchnow_youtube")
        @Expose
        private String show_watchnow_youtube;
        @SerializedName("show_watchnow_yuppflix")
        @Expose
        private String show_watchnow_yuppflix;
        @SerializedName("show_watchnow_zee5")
        @Expose
        private String show_watchnow_zee5;
        @SerializedName("subscribe")
        @Expose
        private String subscribe;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        @SerializedName("subtitle4")
        @Expose
        private String subtitle4;
        /**
         * targetStartover reads "target_startover". The live and past variants are separate keys,
         * with their own getters.
         */
        @SerializedName("target_startover")
        @Expose
        private String targetStartover;
        @SerializedName("target_watchlive")
        @Expose
        private String targetWatchlive;
        @SerializedName("target_watchnow")
        @Expose
        private String targetWatchnow;
        /**
         * Like the show_ group, the target_ fields from here use the key's spelling as the field
         * name.
         */
        @SerializedName("target_Logout")
        @Expose
        private String target_Logout;
        @SerializedName("target_addFavourite")
        @Expose
        private String target_addFavourite;
        @SerializedName("target_addonsubscribe")
        @Expose
        private String target_addonsubscribe;
        @SerializedName("target_auto_close_duration")
        @Expose
        private String target_auto_close_duration;
        @SerializedName("target_browse_episode")
        @Expose
        private String target_browse_episode;
        @SerializedName("target_browse_episodes")
        @Expose
        private String target_browse_episodes;
        @SerializedName("target_button")
        @Expose
        private String target_button;
        @SerializedName("target_currentPlanBlockTitle")
        @Expose
        private String target_currentPlanBlockTitle;
        @SerializedName("target_currentPlanName")
        @Expose
        private String target_currentPlanName;
        @SerializedName("target_currentPlanNetworksCount")
        @Expose
        private String target_currentPlanNetworksCount;
        @SerializedName("target_currentPlanSalePrice")
        @Expose
        private String target_currentPlanSalePrice;
        @SerializedName("target_explore")
        @Expose
        private String target_explore;
        @SerializedName("target_favourite")
        @Expose
        private String target_favourite;
        /**
         * target_hyperlink pairs by name with show_hyperlink. Only the target side has a getter.
         */
        @SerializedName("target_hyperlink")
        @Expose
        private String target_hyperlink;
        @SerializedName("target_image")
        @Expose
        private String target_image;
        @SerializedName("target_languageDisplayText")
        @Expose
        private String target_languageDisplayText;
        @SerializedName("target_name")
        @Expose
        private String target_name;
        @SerializedName("target_networks")
        @Expose
        private String target_networks;
        @SerializedName("target_networksDifferenceCount")
        @Expose
        private String target_networksDifferenceCount;
        @SerializedName("target_pgrating")
        @Expose
        private String target_pgrating;
        @SerializedName("target_planName")
        @Expose
        private String target_planName;
        @SerializedName("target_premiumPackageGateway")
        @Expose
        private String target_premiumPackageGateway;
        @SerializedName("target_premiumPackageId")
        @Expose
        private String target_premiumPackageId;
        @SerializedName("target_premiumPackageMasterId")
        @Expose
        private String target_premiumPackageMasterId;
        @SerializedName("target_premiumPlanName")
        @Expose
        private String target_premiumPlanName;
        @SerializedName("target_premiumPlanNetworksCount")
        @Expose
        private String target_premiumPlanNetworksCount;
        @SerializedName("target_premiumPlanSalePrice")
        @Expose
        private String target_premiumPlanSalePrice;
        @SerializedName("target_rechargeSuspended")
        @Expose
        private String target_rechargeSuspended;
        @SerializedName("target_remove")
        @Expose
        private String target_remove;
        @SerializedName("target_removeFavourite")
        @Expose
        private String target_removeFavourite;
        @SerializedName("target_resume")
        @Expose
        private String target_resume;
        @SerializedName("target_salePrice")
        @Expose
        private String target_salePrice;
        @SerializedName("target_share")
        @Expose
        private String target_share;
        @SerializedName("target_startover_live")
        @Expose
        private String target_startover_live;
        @SerializedName("target_startover_past")
        @Expose
        private String target_startover_past;
        @SerializedName("target_subscribe")
        @Expose
        private String target_subscribe;
        @SerializedName("target_subtitle")
        @Expose
        private String target_subtitle;
        @SerializedName("target_watch")
        @Expose
        private String target_watch;
        @SerializedName("target_watch_latest_episode")
        @Expose
        private String target_watch_latest_episode;
        /**
         * Only three of the per-network watchnow keys have target_ entries here.
         */
        @SerializedName("target_watchnow_free")
        @Expose
        private String target_watchnow_free;
        @SerializedName("target_watchnow_mx")
        @Expose
        private String target_watchnow_mx;
        @SerializedName("target_watchnow_youtube")
        @Expose
        private String target_watchnow_youtube;
        /**
         * "template" is read from inside the "data" object and is unrelated to the outer
         * "templateCode" field.
         */
        @SerializedName("template")
        @Expose
        private String template;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("title_epg_player_popup")
        @Expose
        private String title_epg_player_popup;
        @SerializedName("title_epg_series_info")
        @Expose
        private String title_epg_series_info;
        /**
         * user_rating fills from the plain "user_rating" key, kept as text.
         */
        @SerializedName("user_rating")
        @Expose
        private String user_rating;
        @SerializedName("value_description")
        @Expose
        private String valueDescription;
        @SerializedName("value_name")
        @Expose
        private String valueName;
        @SerializedName("votesTitle")
        @Expose
        private String votesTitle;
        /**
         * watchedPosition is text. A value of 125 becomes "125" and needs Integer.parseInt, which
         * throws NumberFormatException on non-numeric text.
         */
        @SerializedName("watchedPosition")
        @Expose
        private String watchedPosition;
        @SerializedName("watchnow")
        @Expose
        private String watchnow;
        /**
         * The per-network id keys each map to their own field. One of them, two lines down, ends
         * in "networkID" with an upper-case D, and Gson needs that exact case.
         */
        @SerializedName("watchnow_hotstar_networkId")
        @Expose
        private String watchnow_hotstar_networkId;
        @SerializedName("watchnow_sonyliv_networkID")
        @Expose
        private String watchnow_sonyliv_networkID;
        @SerializedName("watchnow_voot_networkId")
        @Expose
        private String watchnow_voot_networkId;
        @SerializedName("watchnow_yuppflix_networkId")
        @Expose
        private String watchnow_yuppflix_networkId;
        @SerializedName("watchnow_evberen_networkId")
        @Expose
        private String watchnow_evberen_networkId;
        @SerializedName("watchnow_zee5_networkId")
        @Expose
        private String watchnow_zee5_networkId;
        /**
         * webredirection is the last parsed key. It is exposed through getWebredirection.
         */
        @SerializedName("webredirection")
        @Expose
        private String webredirection;

        /**
         * Each getter returns the stored String unchanged, or null when its key was missing or
         * JSON null. Calling equals on a literal, rather than on the result, avoids a
         * NullPointerException.
         */
        public String getButton() {
            return button;
        }

        public String getCast() {
            return cast;
        }

        public String getClose() {
            return close;
        }

        public String getCurrentPlanBlockTitle() {
            return currentPlanBlockTitle;
        }

        public String getCurrentPlanName() {
            return currentPlanName;
        }

        public String getCurrentPlanNetworksCount() {
            return currentPlanNetworksCount;
        }

        public String getCurrentPlanSalePrice() {
            return currentPlanSalePrice;
        }

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        /**
         * Returns only "expires". The day, hours and minutes parts have no getters, though their
         * show_ flags partly do.
         */
        public String getExpires() {
            return expires;
        }

        public String getExplore() {
            return explore;
        }

        public String getFavourite() {
            return favourite;
        }

        public String getImage() {
            return image;
        }

        public String getImdb() {
            return imdb;
        }

        /**
         * Returns the parsed value until setIsFavourite overwrites it, and the set value from then
         * on.
         */
        public String getIsFavourite() {
            return isFavourite;
        }

        public String getIsInternal() {
            return isInternal;
        }

        public String getLanguageDisplayText() {
            return languageDisplayText;
        }

        public String getName() {
            return name;
        }

        public String getNetworkIcon() {
            return networkIcon;
        }

        public String getNetworks() {
            return networks;
        }

        public String getPgrating() {
            return pgrating;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPremiumPackageGateway() {
            return premiumPackageGateway;
        }

        public String getPremiumPackageId() {
            return premiumPackageId;
        }

        public String getPremiumPlanName() {
            return premiumPlanName;
        }

        public String getPremiumPlanNetworksCount() {
            return premiumPlanNetworksCount;
        }

        public String getPremiumPlanSalePrice() {
            return premiumPlanSalePrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getShare() {
            return share;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getShareName() {
            return shareName;
        }

        /**
         * Getters named getShowX return the camel-case fields. Those named getShow_x below return
         * the snake-case ones, so each getter's name mirrors its field.
         */
        public String getShowAvailableSoon() {
            return showAvailableSoon;
        }

        public String getShowDescription() {
            return showDescription;
        }

        public String getShowDuration() {
            return showDuration;
        }

        public String getShowExpires() {
            return showExpires;
        }

        public String getShowExpiry() {
            return showExpiry;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getShowName() {
            return showName;
        }

        public String getShowRecord() {
            return showRecord;
        }

        public String getShowResume() {
            return showResume;
        }

        public String getShowStartover() {
            return showStartover;
        }

        public String getShowSubtitle() {
            return showSubtitle;
        }

        public String getShowSubtitle1() {
            return showSubtitle1;
        }

        public String getShowSubtitle2() {
            return showSubtitle2;
        }

        public String getShowSubtitle3() {
            return showSubtitle3;
        }

        public String getShowWatchlive() {
            return showWatchlive;
        }

        public String getShowWatchnow() {
            return showWatchnow;
        }

        /**
         * These getters return the snake-case show_ fields one for one. A missing getter means the
         * field can be read only by reflection.
         */
        public String getShow_available_soon_label() {
            return show_available_soon_label;
        }

        public String getShow_available_soon_record() {
            return show_available_soon_record;
        }

        public String getShow_browse_episode() {
            return show_browse_episode;
        }

        public String getShow_browse_episodes() {
            return show_browse_episodes;
        }

        public String getShow_button() {
            return show_button;
        }

        public String getShow_cast() {
            return show_cast;
        }

        public String getShow_currentPlanBlockTitle() {
            return show_currentPlanBlockTitle;
        }

        public String getShow_currentPlanName() {
            return show_currentPlanName;
        }

        public String getShow_currentPlanNetworksCount() {
            return show_currentPlanNetworksCount;
        }

        public String getShow_currentPlanSalePrice() {
            return show_currentPlanSalePrice;
        }

        public String getShow_delete_record() {
            return show_delete_record;
        }

        public String getShow_description_subscribe() {
            return show_description_subscribe;
        }

        public String getShow_description_upgrade() {
            return show_description_upgrade;
        }

        /**
         * show_expires_today has a getter, while the day, hours and minutes flags do not.
         */
        public String getShow_expires_today() {
            return show_expires_today;
        }

        public String getShow_explore() {
            return show_explore;
        }

        public String getShow_favourite() {
            return show_favourite;
        }

        public String getShow_form_cancel() {
            return show_form_cancel;
        }

        public String getShow_imdb() {
            return show_imdb;
        }

        public String getShow_languageDisplayText() {
            return show_languageDisplayText;
        }

        public String getShow_networkIcon() {
            return show_networkIcon;
        }

        public String getShow_networks() {
            return show_networks;
        }

        public String getShow_pgrating() {
            return show_pgrating;
        }

        public String getShow_planName() {
            return show_planName;
        }

        public String getShow_premiumPlanName() {
            return show_premiumPlanName;
        }

        public String getShow_premiumPlanNetworksCount() {
            return show_premiumPlanNetworksCount;
        }

        public String getShow_premiumPlanSalePrice() {
            return show_premiumPlanSalePrice;
        }

        public String getShow_record_upgrade() {
            return show_record_upgrade;
        }

        /**
         * Reads only "show_remove_favourite". The camel-case and "from_favourites" variants stay
         * unread through getters.
         */
        public String getShow_remove_favourite() {
            return show_remove_favourite;
        }

        public String getShow_salePrice() {
            return show_salePrice;
        }

        public String getShow_share() {
            return show_share;
        }

        public String getShow_signin() {
            return show_signin;
        }

        public String getShow_startover_live() {
            return show_startover_live;
        }

        public String getShow_startover_past() {
            return show_startover_past;
        }

        public String getShow_stop_record() {
            return show_stop_record;
        }

        public String getShow_stream_not_available() {
            return show_stream_not_available;
        }

        public String getShow_subscribe() {
            return show_subscribe;
        }

        public String getShow_trailer() {
            return show_trailer;
        }

        public String getShow_upgrade() {
            return show_upgrade;
        }

        public String getShow_watch_latest_episode() {
            return show_watch_latest_episode;
        }

        public String getSubscribe() {
            return subscribe;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        /**
         * These three getters return the camel-case target fields read from "target_startover",
         * "target_watchlive" and "target_watchnow".
         */
        public String getTargetStartover() {
            return targetStartover;
        }

        public String getTargetWatchlive() {
            return targetWatchlive;
        }

        public String getTargetWatchnow() {
            return targetWatchnow;
        }

        /**
         * The remaining target getters return snake-case fields, each tied to exactly one key.
         */
        public String getTarget_Logout() {
            return target_Logout;
        }

        public String getTarget_auto_close_duration() {
            return target_auto_close_duration;
        }

        public String getTarget_browse_episode() {
            return target_browse_episode;
        }

        public String getTarget_browse_episodes() {
            return target_browse_episodes;
        }

        public String getTarget_button() {
            return target_button;
        }

        public String getTarget_explore() {
            return target_explore;
        }

        public String getTarget_favourite() {
            return target_favourite;
        }

        public String getTarget_hyperlink() {
            return target_hyperlink;
        }

        public String getTarget_networks() {
            return target_networks;
        }

        public String getTarget_rechargeSuspended() {
            return target_rechargeSuspended;
        }

        public String getTarget_resume() {
            return target_resume;
        }

        public String getTarget_startover_live() {
            return target_startover_live;
        }

        public String getTarget_startover_past() {
            return target_startover_past;
        }

        public String getTarget_subscribe() {
            return target_subscribe;
        }

        public String getTarget_watch_latest_episode() {
            return target_watch_latest_episode;
        }

        /**
         * Returns the raw text, so a caller that needs a number must parse it and handle null
         * first.
         */
        public String getWatchedPosition() {
            return watchedPosition;
        }

        public String getWatchnow() {
            return watchnow;
        }

        /**
         * Returns the text of "webredirection" as parsed, with no URL checking here.
         */
        public String getWebredirection() {
            return webredirection;
        }

        /**
         * Replaces the favourite value with no validation. A null is accepted and stored. It does
         * not touch favourite, show_favourite or the attached JSONObject, and because getData
         * hands out the shared instance, every holder sees the change.
         */
        public void setIsFavourite(String isFavourite) {
            this.isFavourite = isFavourite;
        }
    }

}
