package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Network callback expecting a String result. Any other non-null type fails the cast in success.
 */
class StringResponseStubCallback implements BaselineCallback {

    @Override
    public final void success(Object result) {
        String response = (String) result;
        throw null;
    }

    public StringResponseStubCallback() {
        throw null;
    }

    @Override
    public final void onError(ErrorResponse apiError) {
        throw null;
    }
}
