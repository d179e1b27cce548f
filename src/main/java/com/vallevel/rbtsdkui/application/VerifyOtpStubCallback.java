package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.dtos.VerifyOtpDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class VerifyOtpStubCallback implements BaselineCallback {
    VerifyOtpStubCallback() {
    }

    @Override
    public final void success(Object response) {
        // A successful result of a type other than VerifyOtpDto fails here with
        // ClassCastException.
        VerifyOtpDto verifyOtpDto = (VerifyOtpDto) response;
        throw null;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        throw null;
    }
}
