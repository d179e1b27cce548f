package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Hands a UdpDetailDTO result to the app-level callback. Errors reach that callback only as
 * message text from APIErrorMessageHandler.
 */
class UdpDetailCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public UdpDetailCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // The connector's appContext is read when the error arrives, not when this callback is
        // built.
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        this.callback.success((UdpDetailDTO) response);
    }
}
