package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

class SingleResultListCallback implements AppBaselineCallback {
    public final AppBaselineCallback callback;

    public SingleResultListCallback(AppBaselineCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void success(Object response) {
        // Wraps the single string result in a one-element list. Failure reasons are forwarded
        // unchanged.
        this.callback.success(new SingleResultList(this, (String) response));
    }

    @Override
    public final void failure(String reason) {
        this.callback.failure(reason);
    }
}
