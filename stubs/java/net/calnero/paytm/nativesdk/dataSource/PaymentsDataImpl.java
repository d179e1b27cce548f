package net.calnero.paytm.nativesdk.dataSource;

import android.content.Context;
import net.calnero.paytm.nativesdk.base.DependencyProvider;

/**
 * Stand-in: the payment-gateway SDK's server calls (the SDK can't be had). Only the server can say
 * whether a UPI payment went through, and no server can be asked here: the status request answers
 * the merchant's listener with a failure, never a success.
 */
public final class PaymentsDataImpl {

    private PaymentsDataImpl() {
    }

    public static void makeUPITransactionStatusRequest(Context context, String source) {
        DependencyProvider.CallbackListener listener = DependencyProvider.getCallbackListener();
        if (listener != null) {
            listener.onTransactionResponse(null, "TXN_FAILURE", "The payment's status can't be had here");
        }
    }
}
