package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class ChartItemStubCallback implements BaselineCallback {
    ChartItemStubCallback() {
    }

    @Override
    public final void success(Object response) {
        // A successful result of a type other than ChartItemDTO fails here with
        // ClassCastException.
        ChartItemDTO chartItemDTO = (ChartItemDTO) response;
        throw null;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        throw null;
    }
}
