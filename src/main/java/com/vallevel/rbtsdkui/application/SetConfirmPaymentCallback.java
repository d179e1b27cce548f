package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * First step of a set confirmation. On success it fetches app utility data and passes the captured
 * song and pack details to SetConfirmEventCallback.
 */
class SetConfirmPaymentCallback implements AppBaselineCallback {
    public final RbtConnector connector;
    public final String songCode;
    public final Object extraInformation;
    public final PricingSubscriptionDTO subscriptionPack;
    public final PricingIndividualDTO individualPack;
    public final Map params;
    public final AppBaselineCallback callback;

    /**
     * A failure skips the app utility fetch and the confirmation event, and the message reaches
     * the caller unchanged.
     */
    @Override
    public final void failure(String message) {
        Logger.start();
        callback.failure(message);
    }

    @Override
    public final void success(Object result) {
        // The Boolean value is never inspected, so any success, including false, continues to the
        // fetch.
        Boolean response = (Boolean) result;
        Logger.start();
        // Refresh the app utility data before reporting the confirmed set
        HttpModuleMethodManager.fetchAppUtility(new SetConfirmEventCallback(connector, songCode, extraInformation, subscriptionPack, individualPack, params, callback));
    }

    public SetConfirmPaymentCallback(RbtConnector connector, String songCode, Serializable extraInformation, PricingSubscriptionDTO subscriptionPack,
            PricingIndividualDTO individualPack, HashMap params, AppBaselineCallback callback) {
        this.connector = connector;
        this.songCode = songCode;
        this.extraInformation = extraInformation;
        this.subscriptionPack = subscriptionPack;
        this.individualPack = individualPack;
        this.params = params;
        this.callback = callback;
    }
}
