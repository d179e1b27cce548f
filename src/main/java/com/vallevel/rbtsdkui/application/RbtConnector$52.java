package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Passes a ListOfSongsResponseDTO result unchanged to the app callback. Errors become a message
 * string built with the connector's appContext.
 */
class RbtConnector$52 implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback val$callback;

    public RbtConnector$52(RbtConnector rbtConnector, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        // A null response passes the cast and reaches the caller as null.
        ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) response;
        this.val$callback.success(listOfSongsResponseDTO);
    }
}
