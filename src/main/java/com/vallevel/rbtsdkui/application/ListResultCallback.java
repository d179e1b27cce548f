/*
 * Adapts the raw BaselineCallback of the HTTP layer to an app-level AppBaselineCallback for
 * requests whose result is a List.
 */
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
class ListResultCallback implements BaselineCallback {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;

    public ListResultCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void success(Object response) {
        // The cast is to a raw List, so element types are not checked here. A null result passes
        // through as null, and a non-List throws ClassCastException.
        this.callback.success((List) response);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }
}
