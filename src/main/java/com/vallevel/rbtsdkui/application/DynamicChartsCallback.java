/*
 * Adapts the HTTP layer's raw BaselineCallback to an app-level AppBaselineCallback for the dynamic
 * charts request, with the connector kept only for its appContext.
 */
package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Forwards a DynamicChartsDTO result unchanged to the app callback. Errors arrive there as message
 * text built with the connector's appContext.
 */
class DynamicChartsCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public DynamicChartsCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        // The cast lets null through as null. A non-null result that is not a DynamicChartsDTO
        // throws ClassCastException before the app callback runs.
        this.callback.success((DynamicChartsDTO) response);
    }
}
