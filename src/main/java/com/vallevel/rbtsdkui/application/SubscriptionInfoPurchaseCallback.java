package com.vallevel.rbtsdkui.application;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class SubscriptionInfoPurchaseCallback implements BaselineCallback {
    public final RbtConnector connector;
    public final PricingSubscriptionDTO pricingSubscription;
    public final PricingIndividualDTO pricingIndividual;
    public final AppBaselineCallback appCallback;

    public SubscriptionInfoPurchaseCallback(RbtConnector connector, PricingSubscriptionDTO pricingSubscription, PricingIndividualDTO pricingIndividual, AppBaselineCallback appCallback) {
        this.connector = connector;
        this.pricingSubscription = pricingSubscription;
        this.pricingIndividual = pricingIndividual;
        this.appCallback = appCallback;
    }

    @Override
    public final void success(Object response) {
        PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) response;
        // Purchase completion is reported to the connector first, whether or not a description is
        // found below.
        RbtConnector.refreshSubscription(this.connector);
        String description = null;
        // The subscription description wins when both pricing objects are given; if both are null,
        // nothing is stored.
        if (this.pricingSubscription != null) {
            description = this.pricingSubscription.getShort_description();
        } else if (this.pricingIndividual != null) {
            description = this.pricingIndividual.getShortDescription();
        }
        // A null or empty description skips both the stored info and the user properties update.
        if (!TextUtils.isEmpty(description)) {
            // Without an app context the preferences are not written, but user properties are
            // still updated.
            if (AppManager.getInstance().context != null) {
                // Remember the last purchased subscription and when it happened
                SharedPrefProviderKt sharedPrefs = SharedPrefProviderKt.INSTANCE;
                sharedPrefs.putString("last_subscription_info", description);
                // The timestamp is wall-clock milliseconds since the epoch.
                sharedPrefs.putLong("last_subscription_time_stamp", System.currentTimeMillis());
            }
            AnalyticsCloud.getInstance().updateUserProperties();
        }
        this.appCallback.success(purchaseComboResponseDTO);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        String errorMessage = APIErrorMessageHandler.getApiErrorMessage(this.connector.context, errorResponse);
        this.appCallback.failure(errorMessage);
    }
}
