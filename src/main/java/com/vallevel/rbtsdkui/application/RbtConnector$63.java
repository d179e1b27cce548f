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
class RbtConnector$63 implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback val$callback;

    public RbtConnector$63(RbtConnector rbtConnector, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        DynamicChartsDTO dynamicChartsDTO = (DynamicChartsDTO) response;
        this.val$callback.success(dynamicChartsDTO);
    }
}
