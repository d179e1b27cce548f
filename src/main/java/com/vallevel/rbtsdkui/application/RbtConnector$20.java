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

class RbtConnector$20 implements BaselineCallback {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;

    public final PricingIndividualDTO val$individualDto;
    public final boolean val$refreshStoreOnSuccess;

    public final PricingSubscriptionDTO val$subscriptionDto;

    public RbtConnector$20(RbtConnector this$02, boolean z, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$refreshStoreOnSuccess = z;
        this.val$subscriptionDto = pricingSubscriptionDTO;
        this.val$individualDto = pricingIndividualDTO;
        this.val$callback = appBaselineCallback;
    }

    @Override
    public final void success(Object obj) {
        PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) obj;
        // The buy flag is cleared before any refresh or event is posted, so their handlers already
        // see no purchase in progress.
        RbtConnector.setBuyInProgress(this.this$0, false);
        // A store refresh needs all of these: the caller's refreshStoreOnSuccess, the module
        // enabled, and a response carrying a subscription.
        if (this.val$refreshStoreOnSuccess && RbtConnector.isModuleEnabled() && purchaseComboResponseDTO != null && purchaseComboResponseDTO.getSubscription() != null) {
            EventBus.getDefault().post(new RefreshStoreEvent());
        }
        if (!(purchaseComboResponseDTO == null || purchaseComboResponseDTO.getSubscription() == null)) {
            // The stored msisdn is decrypted only for the success deactivation event, which is
            // sent only when a subscription is present.
            String decryptedString = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
            AnalyticsCloud.getInstance().sendDeactivationEvent(decryptedString, "success");
            EventBus.getDefault().post(new SubscriptionChangedEvent());
            RbtConnector.refreshUserStatus(this.this$0);
        }
        // The subscription is refreshed on every success, even for a null response.
        RbtConnector.refreshSubscription(this.this$0);
        String str = null;
        // The short description comes from the subscription DTO first. The individual DTO is used
        // only when no subscription DTO was given.
        PricingSubscriptionDTO pricingSubscriptionDTO = this.val$subscriptionDto;
        if (pricingSubscriptionDTO != null) {
            str = pricingSubscriptionDTO.getShort_description();
        } else {
            PricingIndividualDTO pricingIndividualDTO = this.val$individualDto;
            if (pricingIndividualDTO != null) {
                str = pricingIndividualDTO.getShortDescription();
            }
        }
        // A null or empty description leaves the stored info, its time stamp and the user
        // properties untouched.
        if (!TextUtils.isEmpty(str)) {
            SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
            sharedPrefProvider.putString("last_subscription_info", str);
            sharedPrefProvider.putLong("last_subscription_time_stamp", System.currentTimeMillis());
            AnalyticsCloud.getInstance().updateUserProperties();
        }
        // The caller is notified last, after all stored state is updated.
        this.val$callback.success(purchaseComboResponseDTO);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // The failure deactivation event is sent before the error message is built.
        AnalyticsCloud.getInstance().sendDeactivationEvent(SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn")), "failure");
        String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse);
        this.this$0.buyInProgress = false;
        this.val$callback.failure(apiErrorMessage);
    }
}
