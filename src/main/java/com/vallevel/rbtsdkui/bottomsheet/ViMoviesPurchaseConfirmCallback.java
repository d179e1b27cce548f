/*
 * Holds the purchase arguments captured when the confirm dialog was shown and places the purchase
 * only on a positive answer. Positive shows loading, records an inline yes consent, puts the
 * captured utility DTO back on the connector and calls purchaseCombo. Negative records a cancel
 * consent and hides loading. Both do nothing once the fragment is detached.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.Map;

class ViMoviesPurchaseConfirmCallback implements PurchaseConfirmDialog.ActionCallBack
{
    /**
     * Captured at dialog time and written back to the connector before purchasing, since the
     * connector field may have changed meanwhile.
     */
    public final AppUtilityDTO utility;
    public final RingBackToneDTO ringBackTone;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individual;
    public final Map contacts;
    /**
     * Always null, so purchaseCombo gets no extras from this path.
     */
    public final Map extras;
    public final AppBaselineCallback callback;
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    @Override
    public final void onPositive()
    {
        if(!fragment.isAdded())
        {
            return;
        }
        fragment.setLoading(true);
        fragment.sendConsentEvent("inline", "yes");
        
        AppManager.getInstance().getRbtConnector().appUtility = utility;
        AppManager.getInstance().getRbtConnector().purchaseCombo(
                ringBackTone, subscription, individual, contacts, extras, callback);
    }
    
    @Override
    public final void onNegative()
    {
        if(!fragment.isAdded())
        {
            return;
        }
        fragment.sendConsentEvent("inline", "cancel");
        fragment.setLoading(false);
    }
    
    public ViMoviesPurchaseConfirmCallback(
            SetCallerTunePlansBSFragmentForViMovies fragment, AppUtilityDTO utility, RingBackToneDTO ringBackTone,
            PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map contacts,
            AppBaselineCallback callback)
    {
        super();
        this.fragment = fragment;
        this.utility = utility;
        this.ringBackTone = ringBackTone;
        this.subscription = subscription;
        this.individual = individual;
        this.contacts = contacts;
        this.extras = null;
        this.callback = callback;
    }
}
