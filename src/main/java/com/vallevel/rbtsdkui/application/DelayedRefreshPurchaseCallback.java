package com.vallevel.rbtsdkui.application;

import android.os.Handler;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.event.SubscriptionChangedEvent;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import org.greenrobot.eventbus.EventBus;

class DelayedRefreshPurchaseCallback implements BaselineCallback<PurchaseComboResponseDTO> {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;
    public final boolean refreshStoreOnSuccess;

    public DelayedRefreshPurchaseCallback(RbtConnector connector, boolean refreshStoreOnSuccess, AppBaselineCallback callback) {
        this.connector = connector;
        this.refreshStoreOnSuccess = refreshStoreOnSuccess;
        this.callback = callback;
    }

    /**
     * Runs two seconds after a success. The no-argument Handler binds to the calling thread's
     * Looper, so success must run on a Looper thread.
     */
    private void runDelayedRelease() {
        RbtConnector.refreshSubscription(this.connector);
    }

    @Override
    public final void success(PurchaseComboResponseDTO basePurchaseDTO) {
        // A store refresh requires refreshStoreOnSuccess, the module enabled and a response
        // carrying a subscription.
        if (this.refreshStoreOnSuccess && RbtConnector.isModuleEnabled() && basePurchaseDTO != null && basePurchaseDTO.getSubscription() != null) {
            EventBus.getDefault().post(new RefreshStoreEvent());
        }
        // The subscription event and the user status refresh happen only when the response has a
        // subscription.
        if (!(basePurchaseDTO == null || basePurchaseDTO.getSubscription() == null)) {
            EventBus.getDefault().post(new SubscriptionChangedEvent());
            RbtConnector.refreshUserStatus(this.connector);
        }
        // Refresh the subscription after a short delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DelayedRefreshPurchaseCallback.this.runDelayedRelease();
            }
        }, 2000);
        // The caller is notified at once, about 2000 ms before the delayed subscription refresh
        // runs.
        this.callback.success(basePurchaseDTO);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse);
        this.callback.failure(apiErrorMessage);
    }
}
