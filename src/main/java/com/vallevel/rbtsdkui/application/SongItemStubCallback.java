package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Network callback whose success expects a single ChartItemDTO. Other non-null types fail the
 * cast.
 */
class SongItemStubCallback implements BaselineCallback {

    @Override
    public final void onError(ErrorResponse apiError) {
        throw null;
    }

    @Override
    public final void success(Object response) {
        ChartItemDTO songDTO = (ChartItemDTO) response;
        throw null;
    }
}
