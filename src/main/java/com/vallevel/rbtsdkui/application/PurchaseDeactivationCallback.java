package com.vallevel.rbtsdkui.application;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.event.SubscriptionChangedEvent;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import org.greenrobot.eventbus.EventBus;

class PurchaseDeactivationCallback implements BaselineCallback {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;

    public final PricingIndividualDTO individualDto;
    public final boolean refreshStoreOnSuccess;

    public final PricingSubscriptionDTO subscriptionDto;

    public PurchaseDeactivationCallback(RbtConnector connector, boolean refreshStoreOnSuccess, PricingSubscriptionDTO subscriptionDto, PricingIndividualDTO individualDto, AppBaselineCallback callback) {
        this.connector = connector;
        this.refreshStoreOnSuccess = refreshStoreOnSuccess;
        this.subscriptionDto = subscriptionDto;
        this.individualDto = individualDto;
        this.callback = callback;
    }

    @Override
    public final void success(Object response) {
        PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) response;
        // The buy flag is cleared before any refresh or event is posted, so their handlers already
        // see no purchase in progress.
        RbtConnector.setBuyInProgress(this.connector, false);
        // A store refresh needs all of these: the caller's refreshStoreOnSuccess, the module
        // enabled, and a response carrying a subscription.
        if (this.refreshStoreOnSuccess && RbtConnector.isModuleEnabled() && purchaseComboResponseDTO != null && purchaseComboResponseDTO.getSubscription() != null) {
            EventBus.getDefault().post(new RefreshStoreEvent());
        }
        if (!(purchaseComboResponseDTO == null || purchaseComboResponseDTO.getSubscription() == null)) {
            // The stored msisdn is decrypted only for the success deactivation event, which is
            // sent only when a subscription is present.
            String decryptedString = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
            AnalyticsCloud.getInstance().sendDeactivationEvent(decryptedString, "success");
            EventBus.getDefault().post(new SubscriptionChangedEvent());
            RbtConnector.refreshUserStatus(this.connector);
        }
        // The subscription is refreshed on every success, even for a null response.
        RbtConnector.refreshSubscription(this.connector);
        String description = null;
        // The short description comes from the subscription DTO first. The individual DTO is used
        // only when no subscription DTO was given.
        PricingSubscriptionDTO pricingSubscriptionDTO = this.subscriptionDto;
        if (pricingSubscriptionDTO != null) {
            description = pricingSubscriptionDTO.getShort_description();
        } else {
            PricingIndividualDTO pricingIndividualDTO = this.individualDto;
            if (pricingIndividualDTO != null) {
                description = pricingIndividualDTO.getShortDescription();
            }
        }
        // A null or empty description leaves the stored info, its time stamp and the user
        // properties untouched.
        if (!TextUtils.isEmpty(description)) {
            SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
            sharedPrefProvider.putString("last_subscription_info", description);
            sharedPrefProvider.putLong("last_subscription_time_stamp", System.currentTimeMillis());
            AnalyticsCloud.getInstance().updateUserProperties();
        }
        // The caller is notified last, after all stored state is updated.
        this.callback.success(purchaseComboResponseDTO);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // The failure deactivation event is sent before the error message is built.
        AnalyticsCloud.getInstance().sendDeactivationEvent(SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn")), "failure");
        String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse);
        this.connector.buyInProgress = false;
        this.callback.failure(apiErrorMessage);
    }
}
