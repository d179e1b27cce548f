package com.evberen.ott.fragments.payment;

import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

/**
 * Only logs the outcome under one tag; neither success nor failure changes any state.
 */
class OrderIdCallback implements  PaymentManager.PaymentCallback<OrderIdResponse>{
    @Override
    public void onSuccess(OrderIdResponse orderIdResponse) {
        CustomLog.e("orderFialedCallback", "Success");
    }

    @Override
    public void onFailure(Error error) {
        CustomLog.e("orderFialedCallback", "" + error.toString());
    }
}
