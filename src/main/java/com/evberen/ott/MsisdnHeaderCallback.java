/*
 * Callback for an app-manager request that returns a mobile number: a non-null number is logged
 * and saved in preferences, while a failure saves an empty string and logs the formatted error.
 */
package com.evberen.ott;

import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.managers.Application.AppManager;

class MsisdnHeaderCallback implements AppManager.AppManagerCallback<String> {

    /**
     * Must be assigned before either callback runs, because both paths use it for preferences and
     * the log tag.
     */
    public SplashScreenActivity activity;

    @Override
    public void onSuccess(String msisdnNumber) {
        if (msisdnNumber == null) return;
        CustomLog.e(activity.TAG, "mobile number from header " + msisdnNumber);
        Preferences.instance(activity).setMobileNumberFromHeader(msisdnNumber);
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        Preferences.instance(activity).setMobileNumberFromHeader("");
        NavigationUtils.logKibanaError("SplashScreenActivity", "API", "getMsisdnFromHeader", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }
}
