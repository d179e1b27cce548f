package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;

/**
 * Handles the recommendation result. val$index decides whether the result also becomes the shared
 * cached recommendation.
 */
class RbtConnector$58 implements BaselineCallback {
    public final RbtConnector connector;
    public final int val$index;
    public final AppBaselineCallback val$callback;

    public RbtConnector$58(RbtConnector rbtConnector, int i, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$index = i;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        this.val$callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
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
        if (this.val$index == 0) {
            UserSettingsCacheManager.recommendation = recommendationDTO;
        }
        this.val$callback.success(recommendationDTO);
    }
}
