/*
 * Bridges the raw BaselineCallback of the HTTP layer to an app-level AppBaselineCallback for a
 * single dynamic chart item. The connector is held only so its appContext can turn errors into
 * text.
 */
package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Forwards one DynamicChartItemDTO to the app callback, and a null response passes through as
 * null. Errors become a message from APIErrorMessageHandler.
 */
class DynamicChartItemCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public DynamicChartItemCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        // Because the interface is implemented raw, the result arrives as Object. A non-null
        // result of another type throws ClassCastException here, and the app callback is never
        // called.
        this.callback.success((DynamicChartItemDTO) response);
    }
}
