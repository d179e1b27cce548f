package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Forwards one ChartItemDTO to the app callback. Errors reach it only as the message string built
 * from the connector's appContext.
 */
class RbtConnector$7 implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback val$callback;

    public RbtConnector$7(RbtConnector rbtConnector, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        ChartItemDTO chartItemDTO = (ChartItemDTO) response;
        this.val$callback.success(chartItemDTO);
    }
}
