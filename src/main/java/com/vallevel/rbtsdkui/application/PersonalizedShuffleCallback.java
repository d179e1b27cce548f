package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class PersonalizedShuffleCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final String toneId;
    public final boolean shuffleEnabled;
    public final AppBaselineCallback appCallback;

    public PersonalizedShuffleCallback(RbtConnector connector, String toneId, boolean shuffleEnabled, AppBaselineCallback appCallback) {
        this.connector = connector;
        this.toneId = toneId;
        this.shuffleEnabled = shuffleEnabled;
        this.appCallback = appCallback;
    }

    @Override
    public final void success(Object response) {
        // The cast only checks the type; a result of any other type throws ClassCastException
        // here.
        UpdateUserDefinedShuffleResponseDTO updateUserDefinedShuffleResponseDTO = (UpdateUserDefinedShuffleResponseDTO) response;
        // The event records the requested shuffleEnabled flag rather than anything read from the
        // response, and it is sent before the app callback.
        AnalyticsCloud.getInstance().sendPersonalizedShuffleStateEvent(this.toneId, this.shuffleEnabled);
        this.appCallback.success(updateUserDefinedShuffleResponseDTO);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // A failure reaches the app only as message text, with no analytics event.
        String errorMessage = APIErrorMessageHandler.getApiErrorMessage(this.connector.context, errorResponse);
        this.appCallback.failure(errorMessage);
    }
}
