package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

import java.util.ArrayList;

class AppManager$4 implements AppBaselineCallback {
    public final AppManager appManager;

    public AppManager$4(AppManager appManager) {
        this.appManager = appManager;
    }

    /**
     * A null or empty list is reported as 902 with an empty message, and a non-empty list as
     * success. Without a listener the result is only logged.
     */
    public void success(Object object) {
        ArrayList response = (ArrayList) object;
        if (this.appManager.contentIdSupportListener != null) {
            if (response == null || response.size() <= 0) {
                this.appManager.contentIdSupportListener.onResponseError(902, "");
            } else {
                this.appManager.contentIdSupportListener.onResponseSuccess(response);
            }
        } else {
            System.out.println("inside initializeDataTemp() mIContentIdSupportlistener is null");
        }
    }

    /**
     * Failures reach the listener as 901 when one is set.
     */
    public void failure(String failureMessage) {
        System.out.println("inside getContentIDFromISRC() Failure message - " + failureMessage);
        if (this.appManager.contentIdSupportListener != null) {
            this.appManager.contentIdSupportListener.onResponseError(901, failureMessage);
        }
    }
}
