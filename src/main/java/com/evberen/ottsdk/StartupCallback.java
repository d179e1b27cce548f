/*
 * Handles the result of SDK startup. On success it logs the response, then asks the application
 * manager for the mobile number from the header and logs that number only when it is non-null. A
 * failed header lookup is ignored, a startup failure is only logged, and progress updates do
 * nothing.
 */
package com.evberen.ottsdk;

import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.utils.OttLog;

class StartupCallback implements OttSDK.OttSDKCallback<String> {
    @Override
    public void onSuccess(String response) {

        OttLog.error("On success", "on success : " + response);

        OttSDK.getInstance().getApplicationManager().getMsisdnFromHeader(new AppManager.AppManagerCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    OttLog.error("mobilenumber", "on success : " + response);
                }
            }

            @Override
            public void onFailure(Error error) {

            }
        });
    }

    @Override
    public void onFailure(Error error) {
        OttLog.error("On failure", "on failure");
    }

    @Override
    public void onProgressChanged(double v) {

    }
}
