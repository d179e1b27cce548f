/*
 * Adapts a network BaselineCallback to an AppBaselineCallback for a chart request: a success is
 * cast to ChartItemDTO and passed on, and an ErrorResponse goes through APIErrorMessageHandler
 * first.
 */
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
class ChartItemCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public ChartItemCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        // A response of any other type throws ClassCastException before the callback is reached,
        // while a null response passes through as null.
        this.callback.success((ChartItemDTO) response);
    }
}
