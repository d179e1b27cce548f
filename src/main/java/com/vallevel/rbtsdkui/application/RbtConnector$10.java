package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Adapts a chart request to the app callback: success passes the ChartItemDTO through, and an
 * error becomes a message built with the connector's appContext.
 */
class RbtConnector$10 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;

    public RbtConnector$10(RbtConnector this$02, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        this.val$callback.success((ChartItemDTO) obj);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }
}
