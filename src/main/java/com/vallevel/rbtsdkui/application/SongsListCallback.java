package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Passes a ListOfSongsResponseDTO result straight to the app callback. Errors reach it only as a
 * message string from APIErrorMessageHandler.
 */
class SongsListCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public SongsListCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        // The cast only checks the type, so a null response is passed on to the caller as null.
        this.callback.success((ListOfSongsResponseDTO) response);
    }
}
