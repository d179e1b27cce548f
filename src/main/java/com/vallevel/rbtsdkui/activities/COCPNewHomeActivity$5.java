package com.vallevel.rbtsdkui.activities;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

/**
 * App config callback whose result and failure are both ignored here.
 */
class COCPNewHomeActivity$5 implements AppBaselineCallback {
    public COCPNewHomeActivity$5() {
    }

    @Override
    public final void success(Object obj) {
        Boolean result = (Boolean) obj;
    }

    @Override
    public final void failure(String str) {
    }
}
