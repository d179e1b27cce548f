package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Passes a chart item to the app callback unchanged; errors are turned into a message using the
 * connector's context.
 */
class ChartItemContextCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback appCallback;

    public ChartItemContextCallback(RbtConnector connector, AppBaselineCallback appCallback) {
        this.connector = connector;
        this.appCallback = appCallback;
    }

    @Override
    public final void success(Object response) {
        // The cast only checks the type before the item is handed on.
        this.appCallback.success((ChartItemDTO) response);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        String errorMessage = APIErrorMessageHandler.getApiErrorMessage(this.connector.context, errorResponse);
        this.appCallback.failure(errorMessage);
    }
}
