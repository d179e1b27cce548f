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
class RbtConnector$16 implements BaselineContentPlanCallback<RingBackToneDTO> {
    public final RbtConnector this$0;

    public final AppBaselineContentPlanCallback val$callback;

    public RbtConnector$16(RbtConnector this$02, AppBaselineContentPlanCallback appBaselineContentPlanCallback) {
        this.this$0 = this$02;
        this.val$callback = appBaselineContentPlanCallback;
    }

    @Override
    public final void onSuccess(RingBackToneDTO result) {
        this.val$callback.success(result);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }

    /**
     * Blocked stays separate from failure, and its message is forwarded as is, without going
     * through APIErrorMessageHandler.
     */
    @Override
    public final void blocked(String message) {
        this.val$callback.blocked(message);
    }
}
