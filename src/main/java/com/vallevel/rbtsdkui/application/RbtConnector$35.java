package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Errors become a message built with the connector's appContext.
 */
class RbtConnector$35 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;

    public RbtConnector$35(RbtConnector this$02, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO = (ListOfPurchasedSongsResponseDTO) obj;
        // A null result calls neither success nor failure, so the caller never hears back.
        if (listOfPurchasedSongsResponseDTO != null) {
            this.val$callback.success(listOfPurchasedSongsResponseDTO);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse));
    }
}
