package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.Map;

/**
 * Forwards the result of a set confirmation to the app callback, sending a confirmation analytics
 * event on success.
 */
class ToneSetConfirmEventCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final String toneId;
    public final RingBackToneDTO ringBackTone;
    public final PricingSubscriptionDTO pricingSubscription;
    public final PricingIndividualDTO pricingIndividual;
    public final Map eventParams;
    public final AppBaselineCallback appCallback;

    public ToneSetConfirmEventCallback(RbtConnector connector, String toneId, RingBackToneDTO ringBackTone, PricingSubscriptionDTO pricingSubscription, PricingIndividualDTO pricingIndividual, AppBaselineCallback appCallback) {
        this.connector = connector;
        this.toneId = toneId;
        this.ringBackTone = ringBackTone;
        this.pricingSubscription = pricingSubscription;
        this.pricingIndividual = pricingIndividual;
        // No event parameters are passed for this confirmation
        this.eventParams = null;
        this.appCallback = appCallback;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // The error is turned into message text using the connector's context, and the app
        // callback only receives that string.
        String errorMessage = APIErrorMessageHandler.getApiErrorMessage(this.connector.context, errorResponse);
        this.appCallback.failure(errorMessage);
    }

    @Override
    public final void success(Object appUtilityDTO) {
        // Stored on the connector before the analytics event and the app callback run, so code
        // called from success already sees the new value.
        this.connector.appUtility = (AppUtilityDTO) appUtilityDTO;
        String networkType = ((AppUtilityDTO) appUtilityDTO).getNetworkType();
        AnalyticsCloud.getInstance().sendSetConfirmEvent(this.toneId, networkType, this.ringBackTone, this.pricingSubscription, this.pricingIndividual, this.eventParams);
        this.appCallback.success(appUtilityDTO);
    }
}
