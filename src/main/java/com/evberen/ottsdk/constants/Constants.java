/*
 * Holds keys and codes shared across the SDK as public static fields. None of them is final, so
 * any code can reassign one at run time, and every reader will see the new value. Most of the
 * fields are string names, one is a duration in milliseconds, and the rest are integer codes.
 */
package com.evberen.ottsdk.constants;

/**
 * List of constants used in this application
 */
@SuppressWarnings("unused")
public class Constants {
    public static int API_REQUEST_FAILED = 100000;

    public static String INITIAL_LAUNCH = "intial_launch";
    public static String INITIAL_INFO = "initial_info";
    public static String SESSION_INFO = "session_info";
    public static String CONFIG_INFO = "configuration_info";
    public static String STATIC_INFO = "static_info";
    public static String LOCATION_INFO = "location_info";
    public static String USER_INFO = "user_info";
    public static String USER_INFO_ENC = "user_info_enc";
    public static String USER_ADDITIONAL_DETAILS = "user_additional_details";
    public static String CONFIG_REQUEST_TIME = "configuration_request_time";
    public static String SESSION_Id = "session_id";
    public static String DISPLAY_LANGUAGE = "display_language";
    public static String PREFERED_LANGUAGE =  "prefered_language";
    public static String PREFERED_MULTI_LANGUAGE =  "prefered_multi_language";
    public static String FILTERS_LIST =  "filters_list";
    public static String PREFERED_TIMEZONE =  "prefered_timezone";
    public static String MSISDN_FROM_HEADER =  "msisdn_from_header";
    public static String COUNTRY_ISD_CODE =  "country_isd_code";
    public static String COUNTRY_LIST =  "country_list";
    public static Long DAY_TIME_IN_MILLIS = 3600000L;
    /**
     * This is the standard MIME type for request bodies encoded as URL form fields.
     */
    public static String CONTENT_TYPE_URL_ENCODED =  "application/x-www-form-urlencoded";
    public static String SYSTEM_FEATURES_INFO =  "system_features_info";
    public static String COUNTRY_ICON =  "country_icon";
    /**
     * These login type codes are not contiguous (1, 2, 5, 7), so compare against these fields
     * rather than treating the values as a range or an index.
     */
    public static int LOGIN_PASSWORD = 1;
    public static int LOGIN_OTP = 2;
    public static int SOCIAL_LOGIN = 5;
    public static int AUTO_LOGIN = 7;

}
