/*
 * Relays a dynamic chart item result to an app-level callback, but treats a chart with no items as
 * a failure carrying a localized message. Errors become text from APIErrorMessageHandler using the
 * connector's appContext.
 */
package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class NonEmptyDynamicChartCallback implements BaselineCallback {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;

    public NonEmptyDynamicChartCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void success(Object response) {
        // A null result throws NullPointerException at getItems, as does an item list that is
        // null.
        DynamicChartItemDTO dynamicChartItemDTO = (DynamicChartItemDTO) response;
        // An empty item list is reported as a failure with the empty_chart_item string, not as a
        // success.
        if (dynamicChartItemDTO.getItems().size() > 0) {
            this.callback.success(dynamicChartItemDTO);
        } else if (this.connector.context != null) {
            this.callback.failure(this.connector.context.getString(R.string.empty_chart_item));
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }
}
