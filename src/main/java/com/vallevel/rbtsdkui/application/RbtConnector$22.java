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

class RbtConnector$22 implements BaselineCallback<PurchaseComboResponseDTO> {
    public final RbtConnector this$0;

    public final AppBaselineCallback val$callback;
    public final boolean val$refreshStoreOnSuccess;

    public RbtConnector$22(RbtConnector this$02, boolean z, AppBaselineCallback appBaselineCallback) {
        this.this$0 = this$02;
        this.val$refreshStoreOnSuccess = z;
        this.val$callback = appBaselineCallback;
    }

    /**
     * Runs two seconds after a success. The no-argument Handler binds to the calling thread's
     * Looper, so success must run on a Looper thread.
     */
    private void runDelayedRelease() {
        RbtConnector.refreshSubscription(this.this$0);
    }

    @Override
    public final void success(PurchaseComboResponseDTO basePurchaseDTO) {
        // A store refresh requires refreshStoreOnSuccess, the module enabled and a response
        // carrying a subscription.
        if (this.val$refreshStoreOnSuccess && RbtConnector.isModuleEnabled() && basePurchaseDTO != null && basePurchaseDTO.getSubscription() != null) {
            EventBus.getDefault().post(new RefreshStoreEvent());
        }
        // The subscription event and the user status refresh happen only when the response has a
        // subscription.
        if (!(basePurchaseDTO == null || basePurchaseDTO.getSubscription() == null)) {
            EventBus.getDefault().post(new SubscriptionChangedEvent());
            RbtConnector.refreshUserStatus(this.this$0);
        }
        // Refresh the subscription after a short delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RbtConnector$22.this.runDelayedRelease();
            }
        }, 2000);
        // The caller is notified at once, about 2000 ms before the delayed subscription refresh
        // runs.
        this.val$callback.success(basePurchaseDTO);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(this.this$0.appContext, errorResponse);
        this.val$callback.failure(apiErrorMessage);
    }
}
