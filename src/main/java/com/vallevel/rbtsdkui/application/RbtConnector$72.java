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
class RbtConnector$72 implements BaselineCallback {
    public final RbtConnector connector;
    public final String val$source_page;
    public final String val$category;
    public final Object val$extras;
    public final PricingSubscriptionDTO val$subscriptionPack;
    public final PricingIndividualDTO val$individualPack;
    public final Map val$params;
    public final AppBaselineCallback val$rbtConnectorSubCallback;

    public RbtConnector$72(RbtConnector rbtConnector, PricingSubscriptionDTO pricingSubscriptionDTO, AppBaselineCallback appBaselineCallback) {
        this.connector = rbtConnector;
        this.val$source_page = "My account page";
        this.val$category = "Subscription";
        // Extras, individual pack and params are always null for this form.
        this.val$extras = null;
        this.val$subscriptionPack = pricingSubscriptionDTO;
        this.val$individualPack = null;
        this.val$params = null;
        this.val$rbtConnectorSubCallback = appBaselineCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // On error no confirm event is sent and the connector's appUtility stays unchanged.
        this.val$rbtConnectorSubCallback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }

    @Override
    public final void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        RbtConnector rbtConnector = this.connector;
        rbtConnector.appUtility = appUtilityDTO;
        // Calls the seven-argument overload, with the source page before and the category after
        // the network type. appUtilityDTO must be non-null.
        AnalyticsCloud.getInstance().sendSetConfirmEvent(this.val$source_page, appUtilityDTO.getNetworkType(), this.val$category, this.val$extras, this.val$subscriptionPack, this.val$individualPack, this.val$params);
        this.val$rbtConnectorSubCallback.success(appUtilityDTO);
    }
}
