/*
 * Hands the result of an order-id payment request to the fragment in paymentFragment: success goes
 * to mHandleSuccessResponse and failure to mHandleFailureResponse. paymentFragment must be set
 * before the SDK calls back.
 */
package com.evberen.ott.fragments.payment;

import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

class OrderIdPaymentCallback implements PaymentManager.PaymentCallback<OrderIdResponse> {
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
