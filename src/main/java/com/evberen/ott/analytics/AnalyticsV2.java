/*
 * Sends named analytics events to Firebase Analytics and CleverTap through one shared instance,
 * and defines the event names and attribute keys that callers use. Event names are parts joined by
 * ">", so constants that begin or end with the delimiter form a full name only when concatenated.
 * The one-argument trackEvent adds a timestamp, user id and country itself; the map overload
 * forwards the caller's attributes to CleverTap only. A backend receives events only when its
 * enable flag is true, and the flags start false while the SDK handles start null.
 */
package com.evberen.ott.analytics;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.OttSDK;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsV2 {

    /**
     * These keys contain spaces, unlike the underscore keys in AnalyticsUtils.
     */
    public static String ATTRIBUTE_USERID = "User Id";
    public static String ATTRIBUTE_STATUS_MESSAGE = "Status";
    public static String ATTRIBUTE_TIMESTAMP = "Time Stamp";
    public static String ATTRIBUTE_COUNTRY = "Country";
    public static String ATTRIBUTE_PAYMENT_PACKAGES = "Packages";
    public static String ATTRIBUTE_PAYMENT_ID = "Packages Ids";
    public static String ATTRIBUTE_PAYMENT_GATEWAY = "Gateway";

    public static String ATTRIBUTE_LANGUAGE = "Languages";
    public static String ATTRIBUTE_FILTER_VALUES = "Filters";
    public static String ATTRIBUTE_SHOWNAME = "Show Name";
    public static String ATTRIBUTE_FILTER_TYPE = "Filter Type";
    public static String ATTRIBUTE_TAB = "Tab";
    public static String ATTRIBUTE_NAME = "Name";
    public static String ATTRIBUTE_BANNERNAME = "Banner Name";
    public static String ATTRIBUTE_BANNERID = "Banner ID";

    public static String VALUE_DELIMETER = ">";
    /**
     * These values already begin with the delimiter, so appending one gives a name such as
     * "Player>OTP>Success".
     */
    public static String VALUE_SUCCESS = VALUE_DELIMETER + "Success";
    public static String VALUE_FAILED = VALUE_DELIMETER + "Failed";

    public static String EVENT_INTRO_SIGNIN = "Intro>Signin";
    /**
     * These begin with the delimiter and have nothing before it, so on their own they are not a
     * complete event name.
     */
    public static String EVENT_SIGNUP = ">Create Account";

    public static String EVENT_SIGNUP_PRIVACYPOLICY = ">PrivacyPolicy";
    public static String EVENT_SIGNIN = ">SignIn";

    /**
     * Prefixes ending in the delimiter take the item name after them; for example, "Tab>" +
     * "Movies" gives "Tab>Movies".
     */
    public static String EVENT_TAB = "Tab>";
    public static String EVENT_FILTERS = "Filters";
    public static String EVENT_SEARCH = "Search";

    public static String EVENT_DETAILSTAB = "DetailsTab";
    public static String EVENT_PLAYERTAB = "PlayerTab";

    public static String EVENT_HAMBURGER = "Hamburger>";
    public static String EVENT_HAMBURGER_FAVORITES = "Hamburger>Favorites";
    public static String EVENT_HAMBURGER_SIGNOUT = "Hamburger>Signout";
    public static String EVENT_HAMBURGER_SIGNIN = "Hamburger>Signin";
    public static String EVENT_HAMBURGER_LANGUAGES = "Hamburger>Languages";
    public static String EVENT_HAMBURGER_PROFILE = "Hamburger>PROFILE";
    public static String EVENT_HAMBURGER_ABOUTUS = "Hamburger>Aboutus";
    public static String EVENT_HAMBURGER_ACTIVATE_DEVICE = "Hamburger>ActivateDevice";
    public static String EVENT_HAMBURGER_CONTACT = "Hamburger>ContactUs";

    public static String EVENT_HAMBURGER_PAY = "Hamburger>Pay";
    public static String EVENT_HAMBURGER_HELP = "Hamburger>Help";
    public static String EVENT_HAMBURGER_TERMS = "Hamburger>TermsConditions";

    public static String EVENT_HAMBURGER_PRIVACY = "Hamburger>PrivacyPolicy";
    public static String EVENT_HAMBURGER_FAQ = "Hamburger>FAQ's";

    public static String EVENT_PLAYER_OTP = "Player>OTP";
    public static String EVENT_PLAYER_SIGNIN = "Player>Sign in";
    public static String EVENT_PLAYER_REGISTER = "Player>Register";
    public static String EVENT_PLAYER_SUBSCRIBE = "Player>Subscribe";
    public static String EVENT_PAYMENT_SUBSCRIBE = "Payment>Pay";
    public static String EVENT_PAYMENT_OTP = "Payment>OTP";
    public static String EVENT_PAYMENT_SIGNIN = "Payment>Sign in";
    public static String EVENT_PAYMENT_REGISTER = "Payment>Register";

    public static String EVENT_HOME_PAY = "Home>Pay";
    public static String EVENT_HOME_BANNER = "Home>Banner";
    public static String EVENT_HOME_CALL = "Home>Call";
    public static String EVENT_DISPlAY_LANGUAGE = "Launch>DisplayLanguage>";
    public static String EVENT_HAMBURGER_DISPlAY_LANGUAGE = "Hamburger>DisplayLanguage>";
    public static String EVENT_LANGUAGE = "Selected Language";

    public static String EVENT_BANNER_REGISTER = "Banner>Register";
    public static String EVENT_BANNER_SIGNIN = "Banner>Signin";
    public static String EVENT_BANNER_PAY = "Banner>Pay";

    public static String EVENT_CONTENT_SIGNIN = "Contentpane>Signin";
    public static String EVENT_CONTENT_REGISTER = "Contentpane>Register";

    /**
     * OTP results begin with the delimiter, like EVENT_SIGNUP, and need a leading part to form a
     * full name.
     */
    public static String EVENT_OTP_RESEND = ">Resend OTP";
    public static String EVENT_OTP_SUCCESS = ">OTP Success";
    public static String EVENT_OTP_FAILED = ">OTP Failed";
    public static String EVENT_OTP_RESEND_FAILED = ">Resend OTP Failed";
    public static String EVENT_GENERATE_OTP_FAILED = ">Generate OTP Failed";
    public static String EVENT_OTP_VERIFY = ">OTP Verify";

    public static String EVENT_PLAYER_CAPTIONS = "Player>Captions";
    public static String EVENT_PLAYER_MINIMIZE = "Player>Minimize Screen";
    public static String EVENT_PLAYER_MAXIMIZE = "Player>Full Screen";
    public static String EVENT_PLAYER_SHARE = "Player>Share";

    private static AnalyticsV2 _self;
    /**
     * Used only by the map overload to drop city and user-id attributes. "User_ID" differs from
     * the public key "User Id", so an attribute stored under ATTRIBUTE_USERID is not dropped.
     */
    private String ATTRIBUTE_CITY = "City";
    private String ATTRIBUTE_USER_ID = "User_ID";
    private Context mContext = null;
    private boolean mEnableLocalytics = false;
    private boolean mEnableFireBaseAnalytics = false;
    private boolean mEnableCleverTap = false;
    /**
     * Both handles start null, and the first trackEvent skips a backend until its handle is
     * assigned.
     */
    private CleverTapAPI mCleverTapInstance;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static AnalyticsV2 getInstance() {
        if (_self == null) {
            _self = new AnalyticsV2();
        }
        return _self;
    }

    public void trackEvent(String event) {
        // Null or empty event names are ignored, so no backend receives an unnamed event.
        if (event == null || event.length() < 1) {
            return;
        }

        // The map is filled before any backend check. System.currentTimeMillis cannot throw, so
        // the timestamp is always present and the map is never empty at the size check below.
        Map<String, Object> eventAttributeForCleverTap = new HashMap<>();
        // If the SDK, the logged user or the IP info is null, the NullPointerException is caught
        // and the map keeps only the entries put before the failure, for example just the
        // timestamp when no user is logged in. A null user id becomes the text "null" through
        // concatenation.
        try {
            eventAttributeForCleverTap.put(ATTRIBUTE_TIMESTAMP, "" + System.currentTimeMillis());
            eventAttributeForCleverTap.put(ATTRIBUTE_USERID, "" + OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
            eventAttributeForCleverTap.put(ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());

        } catch (NullPointerException e) {

        }

        CustomLog.e("AnalyticsV2", event);
        if (mEnableFireBaseAnalytics) {
            if (mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                // This lookup sits outside the try block, so a null preference manager or IP info
                // here throws NullPointerException to the caller. Firebase receives only the
                // country, without the timestamp or user id.
                bundle.putString(ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
                mFirebaseAnalytics.logEvent(event, bundle);
            }
        }
        if (mEnableCleverTap) {
            if (mCleverTapInstance != null) {
                if (eventAttributeForCleverTap.size() > 0) {
                    mCleverTapInstance.pushEvent(event, eventAttributeForCleverTap);
                } else {
                    mCleverTapInstance.pushEvent(event);
                }
            }
        }
    }

    public void trackEvent(String event, Map<String, String> eventAttribute) {
        if (event == null || event.length() < 1) {
            return;
        }

        CustomLog.e("AnalyticsV2", event);
        CustomLog.e("AnalyticsV2", event + " attributes " + eventAttribute);
        if (mEnableCleverTap) {
            // Only CleverTap receives events from this overload; Firebase is not called even when
            // its flag is on.
            Map<String, Object> eventAttributeForCleverTap = new HashMap<>();
            if (eventAttribute != null && eventAttribute.size() > 0) {
                for (Map.Entry<String, String> e : eventAttribute.entrySet()) {
                    String key = e.getKey();
                    String val = e.getValue();
                    // Keys equal to Country, City or User_ID in any letter case are dropped, so
                    // {"country":"IN","Tab":"Movies"} is sent as {"Tab":"Movies"}. A null key
                    // would throw NullPointerException from equalsIgnoreCase.
                    if (!key.equalsIgnoreCase(ATTRIBUTE_COUNTRY)
                            && !key.equalsIgnoreCase(ATTRIBUTE_CITY)
                            && !key.equalsIgnoreCase(ATTRIBUTE_USER_ID)) {
                        eventAttributeForCleverTap.put(key, val);
                    }
                }
            }


            // mCleverTapInstance is used here without a null check, so it must be set whenever
            // mEnableCleverTap is true. An empty or fully filtered map sends the bare event name.
            if (eventAttributeForCleverTap.size() > 0) {
                mCleverTapInstance.pushEvent(event, eventAttributeForCleverTap);
            } else {
                mCleverTapInstance.pushEvent(event);
            }

        }
    }


}
