/*
 * Holds app-wide keys, labels and flags as public static fields, plus one helper that builds a
 * store link. Most fields are not final, so any code can reassign them and every reader sees the
 * change. The boolean and Boolean flags act as process-wide state shared between screens, not as
 * constants.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.net.Uri;

import com.evberen.ottsdk.enums.Device;

import java.util.ArrayList;

public class Constants {

    public static String TAB_CLICKED = "";
    public static final String RELOAD = "reload";
    public static boolean SHOW_TITLE = false;


    /**
     * Declared as Object, so callers don't get a String type and must cast it or call toString to
     * use it as text.
     */
    public final static Object VALUE_YVS = "yvs";

    /**
     * One list shared by all callers; its contents persist across screens until some code clears
     * it.
     */
    public static ArrayList<String> seasons_list = new ArrayList<>();

    public static boolean IS_READY;
    public static boolean IS_STATE_END;


    public static String LICENSE_URL_NOT_REQUIRED = "not_required";
    public static String MENU_MY_RECORDINGS = "my_recordings";
    public static String INPUT_STRING = "inputString";

    public static String DIALOG_TYPE = "dialog_type";
    public static String DIALOG_TITLE = "dialog_title";
    public static String DIALOG_SUBTITLE = "dialog_subtitle";
    public static String DIALOG_SUBTITLE1 = "dialog_subtitle1";
    public static String DIALOG_MSG = "dialog_msg";
    public static String DIALOG_KEY_IMAGE_URL_PATH = "dialog_image_url_path";
    public static String DIALOG_BUTTON_LABEL1 = "dialog_button_label1";
    public static String DIALOG_BUTTON_LABEL2 = "dialog_button_label2";
    public static String DIALOG_BUTTON_LABEL3 = "dialog_button_label3";
    /**
     * Boxed Boolean, so auto-unboxing it after some code has set it to null would throw
     * NullPointerException.
     */
    public static Boolean IS_LAST_CHANNEL = false;
    public static Boolean IS_MAX_WWL = false;

    public static int MAX_PROFILES_LIMIT = 5;
    public static boolean IS_USER_PROFILES_SUPPORTED = false;

    /**
     * Evaluates in int arithmetic to 86,400,000, which is one day in milliseconds, before widening
     * to long.
     */
    public static long afterDarkExpiryInSeconds = 24*60*60*1000;

    /**
     * Builds a Play Store listing URI from the running app's package name, so it points at
     * whichever build calls it.
     */
    public static Uri getMarketURLForVodafone(Context context) {
                return Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());

    }

    public static int POSTER_MAX_LINES = 2;

    public static String SOURCE_PARTNER_PAGE = "Details_Page";

    public static String PAUSE_BROADCAST = "pause_broadcast";
    public static String RESUME_BROADCAST = "resume_broadcast";
    public static String CONTINUE_WATCHING = "continue watching";
    public static int VIDEO_PLAYER_SPEED = 2;

    public static String INSTALL_OPEN_POPUP_LAST_SHOWN_PREF = "install_open_popup_last_shown_pref";

    /**
     * Final, unlike most fields here, so the device type passed to the SDK cannot be reassigned.
     */
    public static final Device DEVICE_ID = Device.VILITESDK;

    public static boolean IS_FROM_NOTIFICATION = false;

    public static boolean is_playerRecommendationsIcon_clicked = false;

    public static String DISTRO_DEVICE_CATEGORY = "mobileapp";

    public static String CONTENT_TYPE_LIVE = "live";
    public static String CONTENT_TYPE_LIVE_TV = "live tv";
    public static String CONTENT_TYPE_EPG = "epg";
    public static String CONTENT_TYPE_PREVIEW = "preview";
    public static String CONTENT_TYPE_CHANNEL = "channel";

    public static String CONTENT_MODEL_TVOD = "tvod";
    public static String CONTENT_MODEL_SVOD = "svod";
    public static String CONTENT_MODEL_AVOD = "avod";

    public static String DISTRO_PARTNER_NAME = "vodafone";

    public static String STOP_AUTOSCROLL = "stop_autoscroll";
    public static String START_AUTOSCROLL = "start_autoscroll";

    public static String VALUE_DISPLAYED = "displayed";
    public static String VALUE_LABEL_CONTENT_CLICKED = "content clicked";

    public static String EXIT_POPUP_EXPLORE_MORE = "exit popup explore more";
    public static String VALUE_EXIT_POPUP = "exit popup";
    public static String EXIT_POPUP = "exit_popup";

    public static String VALUE_CLICKED = "clicked";
    public static String CLOSE_ENABLED = "close_enabled";
}
