/*
 * Dialog callback that starts checkout on any click whose position is not 0, passing its stored
 * package ids, titles, gateway code and total price to the fragment's continuePayment; the other
 * overload ignores clicks.
 */
package com.evberen.ott.fragments;

import com.evberen.ott.interfaces.DialogListener;

import java.util.HashMap;

class PaymentConfirmListener implements DialogListener {
    public PaymentsFragment fragment;
    public String purchaseIds;
    public String purchasePackages;
    public double purchaseValue;
    public String gateWay;

    @Override
    public void itemClicked(boolean from_activity, int position, HashMap item) {
        if (position == 0)
            return;
        fragment.continuePayment(purchaseIds, purchasePackages, gateWay, purchaseValue);
    }

    @Override
    public void itemClicked(boolean from_activity, int position, int selected_position) {

    }
}
