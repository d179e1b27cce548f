/*
 * Network callback whose String result reaches the app callback first, after which
 * RbtConnector.postRbtStatus runs with the list captured at construction; errors arrive at the app
 * callback only as message text built from the connector's appContext.
 */
package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.ArrayList;
import java.util.List;

class StatusPostingStringCallback implements BaselineCallback {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;
    public final List list;

    public StatusPostingStringCallback(RbtConnector connector, AppBaselineCallback callback, ArrayList list) {
        this.connector = connector;
        this.callback = callback;
        // Only the reference is stored, so edits to the list before success fires are what
        // postRbtStatus gets.
        this.list = list;
    }

    @Override
    public final void success(Object response) {
        // The caller gets the string result before postRbtStatus runs with the list captured at
        // construction. On error, postRbtStatus is not called.
        this.callback.success((String) response);
        // An exception thrown by the app callback above skips this call.
        RbtConnector.postRbtStatus(this.connector, this.list);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }
}
