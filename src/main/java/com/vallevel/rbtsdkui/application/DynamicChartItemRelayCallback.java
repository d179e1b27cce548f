package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;

/**
 * Relays item results and failure messages unchanged to the val$callback held by the enclosing
 * RbtConnector$64 instance.
 */
class DynamicChartItemRelayCallback implements AppBaselineCallback {
    public final RbtConnector$64 parent;

    public DynamicChartItemRelayCallback(RbtConnector$64 parent) {
        this.parent = parent;
    }

    @Override
    public final void success(Object response) {
        this.parent.val$callback.success((DynamicChartItemDTO) response);
    }

    @Override
    public final void failure(String message) {
        this.parent.val$callback.failure(message);
    }
}
