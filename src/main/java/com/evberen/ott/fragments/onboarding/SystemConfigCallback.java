/*
 * Receives a system-config result. On success and on failure alike, it hides the fragment's
 * progress bar and runs doActionAfterVerify, so navigation goes on either way. Failures are also
 * sent to the error log.
 */
package com.evberen.ott.fragments.onboarding;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Error;

import org.json.JSONObject;

class SystemConfigCallback implements AppManager.AppManagerCallback<JSONObject> {
    /**
     * Must be set before either callback runs, since both use it without a null check.
     */
    public OTPVerificationFragment fragment;

    @Override
    public void onSuccess(JSONObject mJsonObject) {
        fragment.showProgress(false);
        fragment.doActionAfterVerify();
    }

    @Override
    public void onFailure(Error error) {
        fragment.showProgress(false);
        fragment.doActionAfterVerify();
        NavigationUtils.logKibanaError("OTPVerificationFragment",
                "API",
                "/service/api/v1/system/config",
                "NA",
                "NA",
                "NA",
                ErrorFormatter.format(error, new StringBuilder()),
                error.getMessage());
    }
}
