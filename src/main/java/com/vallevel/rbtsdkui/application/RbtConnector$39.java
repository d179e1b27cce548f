package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.ArrayList;
import java.util.List;

class RbtConnector$39 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;
    public final List val$list;

    public RbtConnector$39(RbtConnector this$02, AppBaselineCallback appBaselineCallback, ArrayList arrayList) {
        this.this$0 = this$02;
        this.val$callback = appBaselineCallback;
        this.val$list = arrayList;
    }

    @Override
    public final void success(Object obj) {
        // The caller gets the list result before postRbtStatus runs with the list captured at
        // construction. On error, postRbtStatus is not called.
        this.val$callback.success((List) obj);
        RbtConnector.postRbtStatus(this.this$0, this.val$list);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }
}
