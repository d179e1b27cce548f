package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class RbtConnector$43 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;

    public RbtConnector$43(RbtConnector this$02, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        DynamicChartItemDTO dynamicChartItemDTO = (DynamicChartItemDTO) obj;
        // An empty item list is reported as a failure with the empty_chart_item string, not as a
        // success.
        if (dynamicChartItemDTO.getItems().size() > 0) {
            this.val$callback.success(dynamicChartItemDTO);
        } else if (this.this$0.context != null) {
            this.val$callback.failure(this.this$0.context.getString(R.string.empty_chart_item));
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }
}
