/*
 * Reads the app configuration from the SDK singleton into public static fields that the rest of
 * the app reads directly. Each field starts with a built-in default. updateClientConfigurations
 * overwrites a field only when its config value is non-null, so calling it before the SDK has
 * configurations leaves the defaults in place.
 */
package com.evberen.ott.utils;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;

public class Configurations {

    public static String mobileSeriesRegex;
    public static boolean verifyOTPWhileSubscription = true;


    /*
    DefaultValues
     */
    public static boolean enableOfflineDownloads = false;
    /**
     * Milliseconds: 7 days × 86,400 s × 1000 = 604,800,000.
     */
    public static long offlineDownloadExpiryDays = 7 * 86400 * 1000L;
    /**
     * Holds milliseconds despite the name: 24 h × 3600 × 1000 = 86,400,000.
     */
    public static long offlineDownloadExpiryTagInHours = 24 * 3600 * 1000L;
    public static int offlineDownloadMaxLimit = 10;
    public static int ParentalControlPinLength = 4;
    public static boolean showMenuWebView = true;
    public static String ParentalControlPopupMessage = "";

    public static void updateClientConfigurations() {

        // A non-numeric value throws NumberFormatException, which is swallowed. Fields assigned
        // before it keep their new values, and every later field keeps its previous value.
        try {

            OttSDK ottSDK = OttSDK.getInstance();

            if (ottSDK != null && ottSDK.getApplicationManager() != null
                    && ottSDK.getApplicationManager().getAppConfigurations() != null) {

                Configs configs = ottSDK.getApplicationManager().getAppConfigurations();

                if (configs.getValidMobileRegex() != null) {
                    mobileSeriesRegex = configs.getValidMobileRegex();
                }
                if (configs.getPackageOtpMandatory() != null) {
                    // Only a case-insensitive "false" clears the flag. Any other value leaves it
                    // unchanged, and nothing here sets it back to true.
                    if (configs.getPackageOtpMandatory().equalsIgnoreCase("false")) {
                        verifyOTPWhileSubscription = false;
                    }
                }

                //for download expiry
                if (configs.getOfflineDownloadExpiryDays() != null) {
                    /* getOfflineDownloadExpiryDays in days hence days is multiplied
                    by 86400 to convert into seconds and 1000 to convert to millisecond
                     */
                    offlineDownloadExpiryDays = Integer.parseInt(configs.getOfflineDownloadExpiryDays()) * 86400 * 1000L;

                }

                // A value of "24" gives 24 × 3600 × 1000 = 86,400,000 ms.
                if (configs.getOfflineContentExpiryTagInHours() != null) {
                    /* getOfflineContentExpiryTagInHours in hours hence hours is multiplied
                    by 3600 to convert into seconds and 1000 to convert to millisecond
                     */
                    offlineDownloadExpiryTagInHours = Integer.parseInt(configs.getOfflineContentExpiryTagInHours()) * 3600 * 1000L;
                }

                if (configs.getOfflineDownloadsLimit() != null) {
                    offlineDownloadMaxLimit = Integer.parseInt(configs.getOfflineDownloadsLimit());
                }

                // Boolean.parseBoolean yields true only for a case-insensitive "true", so any
                // other string turns downloads off.
                if (configs.getEnableOfflineDownloads() != null)
                    enableOfflineDownloads = Boolean.parseBoolean(configs.getEnableOfflineDownloads());

                if (configs.getParentalControlPinLength() != null)
                    ParentalControlPinLength = Integer.parseInt(configs.getParentalControlPinLength());

                if (configs.getParentalControlPopupMessage() != null)
                    ParentalControlPopupMessage = configs.getParentalControlPopupMessage();


            }
        } catch (NullPointerException | NumberFormatException ne) {
        }
    }
}
