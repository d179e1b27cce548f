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
class RbtConnector$71 implements BaselineCallback {
    public final RbtConnector connector;
    public final String val$selectedSongId;
    public final Object val$extras;
    public final PricingSubscriptionDTO val$subscriptionPack;
    public final PricingIndividualDTO val$individualPack;
    public final Map val$params;
    public final AppBaselineCallback val$wrappedCallback;

    public RbtConnector$71(RbtConnector rbtConnector, String str, Object obj, PricingSubscriptionDTO pricingSubscriptionDTO,
            PricingIndividualDTO pricingIndividualDTO, Map map, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$selectedSongId = str;
        this.val$extras = obj;
        this.val$subscriptionPack = pricingSubscriptionDTO;
        this.val$individualPack = pricingIndividualDTO;
        this.val$params = map;
        this.val$wrappedCallback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // If the fetch fails, no confirm event is sent and appUtility keeps its earlier value.
        this.val$wrappedCallback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        RbtConnector rbtConnector = this.connector;
        // appUtility is updated before the event, so the connector holds the new data even if
        // sending the event throws.
        rbtConnector.appUtility = appUtilityDTO;
        // appUtilityDTO must be non-null here, because getNetworkType is called on it without a
        // check.
        AnalyticsCloud.getInstance().sendSetConfirmEvent(this.val$selectedSongId, appUtilityDTO.getNetworkType(), this.val$extras, this.val$subscriptionPack, this.val$individualPack, this.val$params);
        this.val$wrappedCallback.success(appUtilityDTO);
    }
}
