/*
 * Relays an order-id payment result to the PaymentGateWaysFragment stored in paymentFragment, with
 * success to mHandleSuccessResponse and failure to mHandleFailureResponse. The field must be
 * assigned before any callback arrives.
 */
package com.evberen.ott.fragments.payment;

import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

class OrderIdPaymentCallbackCopy implements PaymentManager.PaymentCallback<OrderIdResponse> {
    public PaymentGateWaysFragment paymentFragment;

    @Override
    public void onSuccess(OrderIdResponse orderResponse) {
        paymentFragment.mHandleSuccessResponse(orderResponse);
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error ottError) {
        paymentFragment.mHandleFailureResponse(ottError);
    }

}
