package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class RbtConnector$13 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;

    public RbtConnector$13(RbtConnector this$02, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        this.val$callback.success((ChartItemDTO) obj);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // Only errors carrying a general network error are logged to Kibana under
        // "api_shuffle_content". A null errorResponse skips the logging.
        if (!(errorResponse == null || errorResponse.getGeneralNetworkError() == null)) {
            KibanaManager.INSTANCE.sendEvent("api_shuffle_content", errorResponse.getGeneralNetworkError());
        }
        // The caller is always told of the failure, whether or not the event was sent.
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }
}
