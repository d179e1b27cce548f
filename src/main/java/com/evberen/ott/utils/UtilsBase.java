package com.evberen.ott.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evberen.ott.enums.ScreenType;

/**
 * Small actions of the menus and the sign-in screens: the app's store page (to rate it, or to
 * share it), the screen that a menu code names, and number and one-time-password checks.
 */
public class UtilsBase {

    private UtilsBase() {
    }

    /**
     * The app's page on the store, from its own package name.
     */
    private static Uri storePage(Activity activity) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void openAppRating(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storePage(activity)));
        } catch (ActivityNotFoundException e) {
            CustomLog.e("UtilsBase", "no app opens the store page: " + e.getMessage());
        }
    }

    public static void shareApp(Activity activity) {
        UiUtils.prepareShareIntent(activity, null, storePage(activity).toString());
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
