/*
 * Collects the shared string keys and small integer codes that screens, payment flows and
 * analytics pass around, so every sender and receiver uses one spelling. Every member is public
 * static but not final, so any code can reassign one at runtime and every later reader sees the
 * new value. Matching is by exact value: two constants name the same key only if their strings are
 * equal, including case and spaces.
 */
package com.evberen.ott.utils;

public class NavigationConstants {

    /**
     * Key texts mix styles (snake case, camel case, spaces, upper case), so refer to the constant
     * rather than retyping its text; a lookup with differently spelled text does not match.
     */
    public static String FROM_INTRO = "from_intro";
    public static String FROM_SIGNUP = "from_signup";
    public static String FROM_USP = "from_usp";
    public static String CONTENT_PAGE = "content_page";
    public static String ITEM = "genericitem";
    public static String TARGET_PATH = "target_path";
    public static String TARGET_PAGE = "target_page";
    public static String NAV_FROM = "nav_from";
    public static String NAV_FROM_PATH = "nav_from_path";
    public static String NAV_FROM_DETAILS = "nav_from_details";
    public static String NAV_FROM_SETTINGS = "nav_from_settings";
    public static String NAV_FROM_PAYMENT = "nav_from_payment";
    /**
     * The text here is "in app", with a space and no prefix, unlike the nav_from_* texts around
     * it; exact-text comparisons must use this form.
     */
    public static String NAV_FROM_INAPP = "in app";
    public static String NAV_FROM_HOME = "nav_from_home";
    public static String NAV_FROM_PLAYER = "nav_from_player";
    /**
     * Its text uses spaces, "nav from explore", not underscores like NAV_FROM_HOME.
     */
    public static String NAV_FROM_EXPLORE = "nav from explore";
    public static String NAV_FROM_BANNER = "nav_from_banner";
    /**
     * Its text is "nav_from _menu", with a space after the second underscore; matching code must
     * use exactly this text.
     */
    public static String NAV_FROM_MENU = "nav_from _menu";
    /**
     * Its text is "push notification", with a space.
     */
    public static String NAV_FROM_NOTIFICATION = "push notification";
    public static String PURCHASE_VALUE = "purchasevalue";
    public static String PURCHASE_IDS = "purchaseids";
    public static String PURCHASE_DURATION = "purchaseduration";
    public static String CURRENCY_SYMBOL = "currencysymbol";
    public static String STATUS = "status";
    /**
     * "masterPackageId" is a separate key from PACK_ID's "packageId".
     */
    public static String MASTER_PACK_ID = "masterPackageId";
    public static String MENU_ITEM_CODE = "menu_item_code";
    public static String MENU_ITEM_POSITION = "menu_item_position";
    public static String BANNER_HEADER_CODE = "banner_header_code";
    public static String SUBCRIPTION_PAGE_SOURCE = "subscription_page_source";
    public static String PAGEPATH = "pagepath";
    public static String SECTIONDATA = "sectiondata";
    public static String PAYMENT_PAGE = "payment_page";
    public static String PAYMENT_PAGE_LIST = "payment_page_List";


    public static String PURCHASE_ITEM = "purchaseitem";
    public static String PURCHASE_FREE_TRIAL = "purchasefreetrial";
    public static String PURCHASE_FREE_TRIAL_EXPIRY = "purchasefreetrialexpiry";
    public static String PURCHASE_FREE_TRIAL_TEXT = "purchasefreetrialtext";
    public static String PURCHASE_PACK_TYPE = "purchasepacktype";
    public static String SCREENSOURCE = "screen_source";

    public static String WEB_URL = "weburl";
    public static String CANCELURL = "cancelurl";
    public static String ORDERID = "orderid";

    /**
     * Its value equals its own name, in upper case.
     */
    public static String HEADER_IMAGE_PREVIEW_URL = "HEADER_IMAGE_PREVIEW_URL";

    public static String NAV_PRIVACY_POLICY = "nav_privacy_policy";
    public static String NAV_COOKIE_POLICY = "nav_cookie_policy";
    public static String NAV_PRIVACY_TERMS = "nav_privacy_terms";
    public static String NAV_TAKE_A_TEST = "nav_take_a_test";
    public static String NAV_ABOUTUS = "nav_aboutus";
    public static String NAV_CONTACT_US = "nav_contact_us";
    public static String NAV_HELP = "nav_help";
    public static String FAQ = "nav_faq";
    public static String COMPLAIANCE_REPORT = "nav_compliance_report";
    public static String GRIEVANCE_REDRESSAL = "nav_grievance_redressal";
    public static String NAV_PDF = "nav_pdf";
    public static String NAV_ACCOUNT = "nav_account";
    public static String NAV_COMING_FROM = "nav_coming_from";
    public static String NAV_COMING_UpNext = "nav_coming_from_up_next";
    public static String NAV_FROM_HAMBURGER_PRIVACY = "nav_from_hamburger_privacy";
    public static String NAV_FROM_HAMBURGER_TERMS = "nav_from_hamburger_terms";
    public static String NAV_FROM_HAMBURGER_FAQ = "nav_from_hamburger_faq";
    public static String NAV_FROM_HAMBURGER_CONTACT = "nav_from_hamburger_contactus";


    public static String NAV_COCP_USER_SIGN_IN = "nav_from_cocp_user_sign_in";

    public static String SCREEN_TYPE = "screen_type";
    public static String CONTENT_ASSOCIATED = "content_associated";


    public static String PAYMENT_TYPE = "payment_type";
    /**
     * PAYMENT_TYPE holds the text "payment_type"; the four PAYMENT_TYPE_* constants after it hold
     * plain lowercase names, and none of them equals it.
     */
    public static String PAYMENT_TYPE_BTREE = "braintree";
    public static String PAYMENT_TYPE_PAYPAL = "paypal";
    public static String PAYMENT_TYPE_AUTHORIZE = "authorize";
    public static String PAYMENT_TYPE_IVERI = "iveri";
    public static String PAYMENT_ADD_PLAN = "payment_add_plan";
    public static String PAYMENT_CHANGE_PLAN = "payment_change_plan";
    public static String PAYMENT_UPGRADE_PLAN = "payment_upgrade_plan";
    public static String PATH = "path";

    public static String NEW_IDENTIFIER = "new_identifier";
    public static String PAYMENTID = "paymentId";
    /**
     * Its text is "PayerID", with a capital P and ID, while PAYMENTID is "paymentId"; keys are
     * case-sensitive.
     */
    public static String PAYERID = "PayerID";

    public static String PAYMENT_ROKU_INAPP = "rokuinapp";
    public static String PAYMENT_AMAZON_INAPP = "amazoninapp";

    /**
     * TITLE's text is "screentitle", not "title".
     */
    public static String TITLE = "screentitle";
    public static String LIST_TYPE = "list_type";

    public static String DIALOG_TYPE = "dialog_type";
    public static String FROM_DETAILS = "from_details";
    public static String TRANSACTIONALPACK = "isTransactionalPack";
    public static String POSITION = "position";
    public static String ERROR_MESSAGE = "error_message";

    /**
     * Integer codes 0 to 4, each distinct, so an equality check can tell the five item kinds
     * apart; because they are not final they are not constant expressions and cannot be used as
     * case labels in a switch.
     */
    public static int ROW_ITEM = 0;
    public static int GRID_ITEM = 1;
    public static int LIST_ITEM = 2;
    public static int RELATIVE_ITEM = 3;
    public static int LARGETHUMBNIAL_ITEM = 4;
    /**
     * IS_FROM_TAB's text is "from_tab_fav".
     */
    public static String IS_FROM_TAB = "from_tab_fav";
    public static String PAY_TAB_POSITION = "pay_tab_position";

    public static String NAV_TARGET_PATH = "nav_target_path";

    public static String MAIN_MENU_TARGET_PATH = "main_menu_target_path";

    public static String PAGE_TYPE = "page_type";

    public static String INPUT_STRING = "inputString";
    public static String CONTENT_PAGE_PATH_STRING = "content_page_path_string";
    public static String NAV_WHOISWATCHING = "nav_whoiswatching";
    public static String EXPIRY_DATE = "expiry_date";
    public static String LIST_IMAGES = "list_images";
    public static String REFERENCE_ID = "reference_id";
    public static String REFERENCE_KEY = "reference_key";
    public static String REFERENCE_VAL_ID = "reference_val_id";
    public static String PACK_ID = "packageId";
    public static String SCREEN_SOURCE_DETAILS = "screen_source_details";
    public static String SCREEN_SUB_SOURCE_DETAILS = "sub_source_details";
    public static String FILTERS_TYPE = "filtersType";
    public static String FILTERS_LIST = "filtersList";
    public static String FILTERS_MULTISELECTION = "filtersSelection";
    /**
     * Its text is the camel case "fromUserProfiles".
     */
    public static String WEB_URL_FROM_USER_PROFILES = "fromUserProfiles";
    public static String PURCHASE_SELECTED_GATEWAY = "selected_gateway";
    public static String PURCHASE_GATEWAY = "gateway";

    /**
     * Keys are case-sensitive, so ORDER_ID ("orderId") and ORDERID ("orderid") are two separate
     * keys; a value stored under one is not found under the other.
     */
    public static String ORDER_ID = "orderId";
    public static String CURRENCY = "currency";
    /**
     * Each CA_* constant's value equals its own name.
     */
    public static String CA_CONTENT_TYPE = "CA_CONTENT_TYPE";
    public static String CA_CONTENT_MODEL = "CA_CONTENT_MODEL";
    public static String CA_CONTENT_TAG = "CA_CONTENT_TAG";
    public static String CA_CONTENT_GENRE = "CA_CONTENT_GENRE";
    public static String CA_CONTENT_LANGUAGE = "CA_CONTENT_LANGUAGE";
    public static String CA_CONTENT_NAME = "CA_CONTENT_NAME";
    public static String CA_CONTENT_ID = "CA_CONTENT_ID";
    public static String CA_CONTENT_SOURCE = "CA_CONTENT_SOURCE";
    public static String CA_CONTENT_SOURCE_DETAILS = "CA_CONTENT_SOURCE_DETAILS";
    public static String CA_CONTENT_SUB_SOURCE_DETAILS = "CA_CONTENT_SUB_SOURCE_DETAILS";
    public static String CA_CONTENT_PARTNER = "CA_CONTENT_PARTNER";

    public static String PURCHASED_PACKAGES = "purchasedpackages";
    public static String OTP = "otp";
    public static String OTP_SKIPPABLE = "otp_skippable";
    public static String IS_OPTED_FOR_PROMOTIONS = "isOptedForPromotions";
    /**
     * "targetPath" is separate from TARGET_PATH ("target_path") and NAV_TARGET_PATH
     * ("nav_target_path").
     */
    public static String SERVICES_TARGET_PATH = "targetPath";
    /**
     * Its text is "Hamburger Menu", with capitals and a space.
     */
    public static String SOURCE_HAMBURGER_MENU = "Hamburger Menu";

    public static String CONTEXT = "context";

}
