package com.vallevel.rbtsdkui.application;

import android.annotation.SuppressLint;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;

/**
 * Handles the daily playlist recommendation. It matches the plain recommendation callback but uses
 * its own timestamp key, names and cache slot.
 */
class DailyRecommendationCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final int index;
    public final AppBaselineCallback callback;

    public DailyRecommendationCallback(RbtConnector connector, int index, AppBaselineCallback callback) {
        this.connector = connector;
        this.index = index;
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
        // This preference key differs from the plain recommendation's key, so each fetch time is
        // tracked on its own.
        SharedPrefProviderKt.INSTANCE.putLong("daily_recommendation_last_update_timestamp", System.currentTimeMillis());
        // Without an appContext the chart and canonical names stay as received. The chart type is
        // still set.
        if (this.connector.appContext != null) {
            recommendationDTO.setChartName(this.connector.appContext.getString(R.string.card_title_daily_playlist));
            recommendationDTO.setCanonicalName(this.connector.appContext.getString(R.string.card_title_daily_playlist));
        }
        recommendationDTO.setChartType("chart_type:daily_playlist");
        // Only index 0 replaces UserSettingsCacheManager.secondRecommendation. Other indexes leave
        // the cache as it was.
        if (this.index == 0) {
            UserSettingsCacheManager.secondRecommendation = recommendationDTO;
        }
        this.callback.success(recommendationDTO);
    }
}
