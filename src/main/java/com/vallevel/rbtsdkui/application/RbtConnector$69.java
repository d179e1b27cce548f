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
class RbtConnector$69 implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback val$callback;

    public RbtConnector$69(RbtConnector rbtConnector, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        // A null response overwrites any earlier appUtility with null.
        this.connector.appUtility = appUtilityDTO;
        this.val$callback.success(appUtilityDTO);
    }
}
