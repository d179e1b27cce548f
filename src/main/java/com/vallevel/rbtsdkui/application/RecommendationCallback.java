package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;

/**
 * Handles the recommendation result. index decides whether the result also becomes the shared
 * cached recommendation.
 */
class RecommendationCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final int index;
    public final AppBaselineCallback callback;

    public RecommendationCallback(RbtConnector connector, int index, AppBaselineCallback callback) {
        this.connector = connector;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        RecommendationDTO recommendationDTO = (RecommendationDTO) response;
        // The fetch time is stored first, so it is recorded even if a later step or the caller's
        // success throws.
        SharedPrefProviderKt.INSTANCE.putLong("recommendation_last_update_timestamp", System.currentTimeMillis());
        // This chart type is distinct from the daily and preview types that the other
        // recommendation callbacks set.
        recommendationDTO.setChartType("chart_type:recommendation");
        // Only index 0 replaces UserSettingsCacheManager.recommendation. Other indexes reach the
        // caller but leave the cache unchanged.
        if (this.index == 0) {
            UserSettingsCacheManager.recommendation = recommendationDTO;
        }
        this.callback.success(recommendationDTO);
    }
}
