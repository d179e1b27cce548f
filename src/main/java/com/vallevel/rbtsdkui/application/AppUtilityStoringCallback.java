package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Stores the fetched AppUtilityDTO on the connector before notifying the caller, so the caller
 * already sees the new appUtility.
 */
class AppUtilityStoringCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public AppUtilityStoringCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        // A null response overwrites any earlier appUtility with null.
        this.connector.appUtility = appUtilityDTO;
        this.callback.success(appUtilityDTO);
    }
}
