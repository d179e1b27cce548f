/*
 * Passes a list of purchased songs from the HTTP layer's raw BaselineCallback on to an app-level
 * AppBaselineCallback, holding the connector only for the appContext used on errors.
 */
package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Errors become a message built with the connector's appContext.
 */
class PurchasedSongsCallback implements BaselineCallback {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;

    public PurchasedSongsCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void success(Object response) {
        // A result that is not a ListOfPurchasedSongsResponseDTO throws ClassCastException here.
        // Null casts without error and is then filtered out below.
        ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO = (ListOfPurchasedSongsResponseDTO) response;
        // A null result calls neither success nor failure, so the caller never hears back.
        if (listOfPurchasedSongsResponseDTO != null) {
            this.callback.success(listOfPurchasedSongsResponseDTO);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // Unlike success, failure has no null check, so a null errorResponse is still passed to
        // APIErrorMessageHandler and reported.
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }
}
