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
 * Subscription form of the confirm step. The source page and category are fixed, and only the
 * subscription pack comes from the caller.
 */
class SubscriptionConfirmEventCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final String source_page;
    public final String category;
    public final Object extras;
    public final PricingSubscriptionDTO subscriptionPack;
    public final PricingIndividualDTO individualPack;
    public final Map params;
    public final AppBaselineCallback rbtConnectorSubCallback;

    public SubscriptionConfirmEventCallback(RbtConnector connector, PricingSubscriptionDTO subscriptionPack, AppBaselineCallback rbtConnectorSubCallback) {
        this.connector = connector;
        this.source_page = "My account page";
        this.category = "Subscription";
        // Extras, individual pack and params are always null for this form.
        this.extras = null;
        this.subscriptionPack = subscriptionPack;
        this.individualPack = null;
        this.params = null;
        this.rbtConnectorSubCallback = rbtConnectorSubCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // On error no confirm event is sent and the connector's appUtility stays unchanged.
        this.rbtConnectorSubCallback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        this.connector.appUtility = appUtilityDTO;
        // Calls the seven-argument overload, with the source page before and the category after
        // the network type. appUtilityDTO must be non-null.
        AnalyticsCloud.getInstance().sendSetConfirmEvent(this.source_page, appUtilityDTO.getNetworkType(), this.category, this.extras, this.subscriptionPack, this.individualPack, this.params);
        this.rbtConnectorSubCallback.success(appUtilityDTO);
    }
}
