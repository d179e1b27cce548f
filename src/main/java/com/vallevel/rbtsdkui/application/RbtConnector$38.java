package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

class RbtConnector$38 implements AppBaselineCallback {
    public final AppBaselineCallback val$callback;

    public RbtConnector$38(AppBaselineCallback appBaselineCallback) {
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        // Wraps the single string result in a one-element list. Failure reasons are forwarded
        // unchanged.
        this.val$callback.success(new RbtConnector$38$1(this, (String) obj));
    }

    @Override
    public final void failure(String reason) {
        this.val$callback.failure(reason);
    }
}
