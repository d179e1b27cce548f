package com.evberen.ott.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.evberen.ott.enums.ScreenType;

/**
 * Small actions of the menus and the sign-in screens: the app's store page (to rate it, or to
 * share it), the screen that a menu code names, and number and one-time-password checks.
 */
public class UtilsBase {

    private UtilsBase() {
    }

    public static void openAppRating(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Constants.getMarketURLForVodafone(activity)));
        } catch (ActivityNotFoundException e) {
            CustomLog.e("UtilsBase", "no app opens the store page: " + e.getMessage());
        }
    }

    public static void shareApp(Activity activity) {
        UiUtils.prepareShareIntent(activity, null, Constants.getMarketURLForVodafone(activity).toString());
    }

    public static ScreenType getType(String type) {
        return ScreenType.getType(type);
    }

    public static String checkNumber(String number) {
        return ValidationUtils.checkNumber(number);
    }

    /**
     * A one-time password is digits only.
     */
    public static boolean validateOTP(String otp) {
        return otp != null && otp.trim().matches("[0-9]+");
    }
}
