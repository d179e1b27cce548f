package com.vallevel.rbtsdkui.application;

import android.annotation.SuppressLint;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Handles the preview recommendation. Unlike the other recommendation callbacks, it stores no
 * timestamp and updates no cache.
 */
class PreviewRecommendationCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final AppBaselineCallback callback;

    public PreviewRecommendationCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    @SuppressLint({"CheckResult"})
    public final void success(Object response) {
        RecommendationDTO recommendationDTO = (RecommendationDTO) response;
        // Without an appContext the chart name is left as received from the server.
        if (this.connector.appContext != null) {
            recommendationDTO.setChartName(this.connector.appContext.getString(R.string.card_title_preview_recommendation));
        }
        recommendationDTO.setChartType("chart_type:preview_recommendation");
        // The canonical name is a fixed English string, not the localized resource used for the
        // chart name.
        recommendationDTO.setCanonicalName("You may also like");
        this.callback.success(recommendationDTO);
    }
}
