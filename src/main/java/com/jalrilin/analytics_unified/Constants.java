/*
 * Collects the library's shared constant values in one place: integer codes that tell event and
 * request kinds apart, string keys for manifest meta-data, stored flags and JSON fields, a date
 * pattern and a fixed delay. Nothing here holds behaviour. Each value matters only where other
 * classes compare against it or use it as a key, so changing a string changes which entry is read
 * or written. Some names share one string value, so they refer to the same entry.
 */
package com.jalrilin.analytics_unified;

import java.text.SimpleDateFormat;
import java.util.Locale;

class Constants {


    public static final String REFRELL_TEXT = "";

    /**
     * A delay in milliseconds, as the suffix states; 1000 is one second.
     */
    static final int PUSH_DELAY_MS = 1000;

    /**
     * Holds the same string as the app-id meta-data key declared below, so both look up one entry.
     */
    static final String LABEL_APP_ID = "VODAFONE_ANALYTICS_APPID";
    static final String LABEL_SECRET_KEY = "APP_ID";
    public static final String SEPARATE_APP_ID = "SEPARATE_APP_ID";

    /**
     * ManifestMetaData checks this key against a locally set app id before it reads the manifest.
     */
    static final String VODAFONE_ANALYTICS_APPID = "VODAFONE_ANALYTICS_APPID";
    /**
     * This is the key for the secret token; like the app-id key, ManifestMetaData returns a
     * locally set token for it before looking in the manifest.
     */
    static final String SECRET_KEY = "VODAFONE_ANALYTICS_SECRET_KEY";
    /**
     * These are key strings for sent-status flags; renaming a value stops it from matching entries
     * written under the old string.
     */
    static final String DEVICE_DATA_SENT = "isDeviceDataSent";
    static final String PROFILE_DATA_SENT = "isProfileDataSent";
    static final String APP_INIT_SENT = "appInitSent";
    static final String INSTALLATION_DATA_SENT = "isInstallationDataSent";
    /**
     * These are integer codes for event and request kinds; they are not in numeric order. Together
     * with the codes below they cover 1 to 15, each used once, so a new code must avoid all of
     * these values.
     */
    static final int PROFILE_CREATE_EVENT_RETAIL = 10;
    static final int PROFILE_UPDATE_EVENT_RETAIL = 11;
    public static final int GET_BARCODE_URL = 12;
    public static final int SEND_APP_URL = 13;
    public static final int GET_REFFERAL_CLICKS = 15;
    static final int SET_MYIDEA_APP_PROFILE = 14;

    static final int PROFILE_DETAIL_EVENT = 7;
    static final int APP_INIT_EVENT = 4;
    static final int LOGOUT_EVENT = 8;
    static final int PROFILE_CREATE_EVENT = 9;
    static final int UPDATE_CAMPAIN_ID_EVENT = 5;
    static final int GET_CONFIG_EVENT = 6;

    static final int PROFILE_UPDATE_EVENT = 1;
    static final int INSTALL_EVENT = 2;
    static final int DATA_EVENT = 3;

    public static final String PROFILE_RETAIL_ID = "retailIdProfile";
    public static final String PROFILE_CREATE_EVENT_RETAIL_SENT = "retailCreateEventSent";

    /**
     * Formats and parses dates as eight digits with no separators: a four-digit year, then a
     * two-digit month and a two-digit day. Locale.US keeps the digits ASCII whatever the device
     * locale is. One instance is shared by every caller.
     */
    static final SimpleDateFormat DOB_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static final String REFRELL_CODE = "referral_code";
    public static final String REFRELL_URL = "referrerURL";
    public static final String UNIQUE_PROFILE_ID = "uniqueProfileId";
    public static final String TOTAL_BENEFIT = "total_benefit";
    public static final String APP_ID = "app_id";
    static final String HOW_INVITE_WORKS = "how_invite_works";
    static final String TERMS_AND_CONDITIONS = "terms_and_conditions";
    static final String SHARE_URL = "share_url";
    static final String APP_GET_CONFIG = "appGetConfig";
    static final String WON_PAGE_BOTTOMTEXT = "wonPageBottomText";
    static final String MESSAGE_REFERRAL_WELCOME = "message_referral_welcome";
    static final String MESSAGE_WELCOME = "message_welcome";
    static final String MESSAGE_WELCOME_BENEFIT = "message_welcome_benefit";

    /**
     * Holds the same string as WELCOME_TEXT below, so both constants name one key.
     */
    static final String YOU_WIN_LIMIT = "welcomeText";
    static final String DOWNLOAD_COUNT = "downloadCount";


    static final String STATUS_DESC = "statusDescription";


    static final String PROFILE_DATA = "profileData";


    static final String YOU_WIN = "youWin";
    static final String YOU_WIN_UNIT = "youWinUnit";
    static final String YOU_WIN_DESC = "youWinunitDesc";

    static final String YOU_WIN_TEXT_STYLE = "youWinTextStyle";
    static final String YOU_WIN_TEXT_SIZE = "youWinTextSize";
    static final String YOU_WIN_TEXT_COLOR = "youWinTextColor";
    static final String YOU_WIN_UNIT_TEXT_STYLE = "youWinUnitTextStyle";
    static final String YOU_WIN_UNIT_TEXT_SIZE = "youWinUnitTextSize";
    static final String YOU_WIN_UNIT_TEXT_COLOR = "youWinUnitTextColor";
    static final String YOU_WIN_UNIT_PLACE = "youWinUnitPlace";
    static final String BENEFIT_TEXT = "benefitText";
    static final String YOU_WIN_TEXT = "youWinText";


    /* for friend benefit*/

    static final String FRIEND_WIN = "friendWin";
    static final String FRIEND_WIN_UNIT = "friendWinUnit";
    static final String FRIEND_WIN_UNIT_DESC = "friendWinunitDesc";

    static final String FRIEND_WIN_TEXT_STYLE = "friendWinTextStyle";
    static final String FRIEND_WIN_TEXT_SIZE = "friendWinTextSize";
    static final String FRIEND_WIN_TEXT_COLOR = "friendWinTextColor";
    static final String FRIEND_WIN_UNIT_TEXT_STYLE = "friendWinUnitTextStyle";
    static final String FRIEND_WIN_UNIT_TEXT_SIZE = "friendWinUnitTextSize";
    static final String FRIEND_WIN_UNIT_TEXT_COLOR = "friendWinUnitTextColor";
    static final String FRIEND_WIN_UNIT_PLACE = "friendWinUnitPlace";
    static final String FRIEND_WIN_TEXT = "friendWinText";

    static final String INVITE_REGISTER_TEXT = "inviteRegisterText";
    static final String INVITE_SUB_TEXT = "inviteSubText";

    static final String INVITE_MAIN_TEXT = "inviteMainText";
    static final String DOWNLOAD_TEXT = "downloadText";

    static final String REF_WELCOME_TEXT = "refWelcomeText";
    static final String SHARE_MSG = "shareMsg";
    static final String WELCOME_TEXT = "welcomeText";
    /**
     * These snake-case field names for identifiers differ from the camel-case keys above.
     */
    static final String PROFILE_ID = "profile_id";
    static final String SESSION_ID = "session_id";
    static final String REFERRAL_ID = "referral_id";
    static final String INSTALLATION_ID = "installation_id";


    static final String APP_NAME = "appName";

    static final String BASE_URL = "https://app.analytics.example/";

    static final String DEVICE_ID = "deviceId";
}
