package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.util.Logger;

/**
 * Both outcomes only make sure the Logger instance exists. The result and the failure message are
 * otherwise unused.
 */
class IgnoredStringResultCallback implements AppBaselineCallback {
    public IgnoredStringResultCallback() {
    }

    @Override
    public final void failure(String message) {
        Logger.ensureInstance();
    }

    @Override
    public final void success(Object response) {
        String result = (String) response;
        Logger.ensureInstance();
    }
}
