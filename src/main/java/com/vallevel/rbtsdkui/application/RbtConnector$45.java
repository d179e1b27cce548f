package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Passes the list result straight to the caller. Errors become a message built with the
 * connector's appContext.
 */
class RbtConnector$45 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;

    public RbtConnector$45(RbtConnector this$02, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        this.val$callback.success((List) obj);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }
}
