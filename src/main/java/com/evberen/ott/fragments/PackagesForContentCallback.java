/*
 * Handles the reply to the packages-for-content request for PaymentMainFragment. It changes that
 * fragment's views and fields directly through paymentFragment. A failure or an empty list shows
 * the no-packages view and hides the progress bar, and only a failure is logged. A non-empty list
 * is stored and bound to the pager with its tabs left visible.
 */
package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.Packages;
import com.evberen.ottsdk.utils.OttLog;

import java.util.List;

class PackagesForContentCallback implements PaymentManager.PaymentCallback<List<Packages>>{
    /**
     * Must be set before the request is issued, since both callbacks dereference it without a
     * check.
     */
    public PaymentMainFragment paymentFragment;
    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        paymentFragment.noPacksView.setVisibility(View.VISIBLE);
        paymentFragment.hideProgressBar();
        NavigationUtils.logKibanaError("PaymentMainFragment", "API", "/package/api/v1/packages/for/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }

    @Override
    public void onSuccess(List<Packages> body) {
        OttLog.error(PaymentMainFragment.TAG,"packages list"+body.toString());
        paymentFragment.hideProgressBar();
        if(body.size() < 1) {
            paymentFragment.noPacksView.setVisibility(View.VISIBLE);
            return;
        } else {
            paymentFragment.pager.setVisibility(View.VISIBLE);
            paymentFragment.noPacksView.setVisibility(View.GONE);
            paymentFragment.packagesList = body;
            // The adapter is attached before the tabs are bound and the page is selected, so the
            // pager has pages to report and select.
            paymentFragment.pager.setAdapter(paymentFragment.adapter);
            paymentFragment.tabs.setViewPager(paymentFragment.pager);
            paymentFragment.pager.setCurrentItem(paymentFragment.mCurrentPage,true);
        }
    }
}
