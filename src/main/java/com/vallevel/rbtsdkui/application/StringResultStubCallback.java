package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Network callback whose success result is expected to be a String.
 */
class StringResultStubCallback implements BaselineCallback {

    @Override
    public final void success(Object result) {
        String response = (String) result;
        throw null;
    }

    @Override
    public final void onError(ErrorResponse apiError) {
        throw null;
    }
}
