package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

/**
 * Last step of app config start: success calls onStart(null) and failure reports 901. Without
 * sdkEventListener only the failure is logged.
 */
class AppManager$7 implements AppBaselineCallback {
    public final AppManager appManager;

    public AppManager$7(AppManager appManager) {
        this.appManager = appManager;
    }

    public void success(Object object) {
        String msg = (String) object;
        if (this.appManager.sdkEventListener != null) {
            this.appManager.sdkEventListener.onStart(null);
        }
    }

    public void failure(String failureMessage) {
        System.out.println("inside initAppConfig() Failure message - " + failureMessage);
        if (this.appManager.sdkEventListener != null) {
            this.appManager.sdkEventListener.onFailed(901, failureMessage);
        }
    }
}
