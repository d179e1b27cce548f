package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineContentPlanCallback;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;

/**
 * Content-plan callback with three outcomes: success, error turned into a message with appContext,
 * and blocked.
 */
class RingbackToneContentPlanCallback implements BaselineContentPlanCallback<RingBackToneDTO> {
    public final RbtConnector connector;

    public final AppBaselineContentPlanCallback callback;

    public RingbackToneContentPlanCallback(RbtConnector connector, AppBaselineContentPlanCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(RingBackToneDTO result) {
        this.callback.success(result);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    /**
     * Blocked stays separate from failure, and its message is forwarded as is, without going
     * through APIErrorMessageHandler.
     */
    @Override
    public final void blocked(String message) {
        this.callback.blocked(message);
    }
}
