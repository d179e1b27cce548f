package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.Map;

/**
 * Second step of a set confirmation. It stores the refreshed app utility, sends the confirm event
 * with its network type, then calls the wrapped callback.
 */
class SetConfirmEventCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final String selectedSongId;
    public final Object extras;
    public final PricingSubscriptionDTO subscriptionPack;
    public final PricingIndividualDTO individualPack;
    public final Map params;
    public final AppBaselineCallback wrappedCallback;

    public SetConfirmEventCallback(RbtConnector connector, String selectedSongId, Object extras, PricingSubscriptionDTO subscriptionPack,
            PricingIndividualDTO individualPack, Map params, AppBaselineCallback wrappedCallback) {
        this.connector = connector;
        this.selectedSongId = selectedSongId;
        this.extras = extras;
        this.subscriptionPack = subscriptionPack;
        this.individualPack = individualPack;
        this.params = params;
        this.wrappedCallback = wrappedCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // If the fetch fails, no confirm event is sent and appUtility keeps its earlier value.
        this.wrappedCallback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        // appUtility is updated before the event, so the connector holds the new data even if
        // sending the event throws.
        this.connector.appUtility = appUtilityDTO;
        // appUtilityDTO must be non-null here, because getNetworkType is called on it without a
        // check.
        AnalyticsCloud.getInstance().sendSetConfirmEvent(this.selectedSongId, appUtilityDTO.getNetworkType(), this.extras, this.subscriptionPack, this.individualPack, this.params);
        this.wrappedCallback.success(appUtilityDTO);
    }
}
