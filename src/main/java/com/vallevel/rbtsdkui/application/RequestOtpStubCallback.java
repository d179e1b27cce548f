package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.dtos.RequestOtpDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class RequestOtpStubCallback implements BaselineCallback {
    RequestOtpStubCallback() {
    }

    @Override
    public final void success(Object response) {
        // A successful result of a type other than RequestOtpDTO fails here with
        // ClassCastException.
        RequestOtpDTO requestOtpDto = (RequestOtpDTO) response;
        throw null;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        throw null;
    }
}
