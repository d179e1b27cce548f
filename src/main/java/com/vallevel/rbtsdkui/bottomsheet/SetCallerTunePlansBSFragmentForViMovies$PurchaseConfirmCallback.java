package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.Map;

/**
 * Confirm dialog callback. It carries the purchase arguments captured when the dialog opened, so
 * later changes to the fragment's fields do not alter what the user confirmed. extras is always
 * null here.
 */
class SetCallerTunePlansBSFragmentForViMovies$PurchaseConfirmCallback implements PurchaseConfirmDialog.ActionCallBack
{
    public final AppUtilityDTO utility;
    public final RingBackToneDTO ringBackTone;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individual;
    public final Map contacts;
    public final Map extras;
    public final AppBaselineCallback callback;
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    @Override
    public final void onPositive()
    {
        if(!movies.isAdded())
        {
            return;
        }
        movies.setLoading(true);
        movies.sendConsentEvent("inline", "yes");
        
        // Restored before the purchase because the connector's utility value may have changed
        // while the dialog was open.
        AppManager.getInstance().getRbtConnector().appUtility = utility;
        AppManager.getInstance().getRbtConnector().purchaseCombo(
                ringBackTone, subscription, individual, contacts, extras, callback);
    }
    
    @Override
    public final void onNegative()
    {
        if(!movies.isAdded())
        {
            return;
        }
        // Declining ends the flow with only an event and the loading dialog hidden; the listener
        // is not called.
        movies.sendConsentEvent("inline", "cancel");
        movies.setLoading(false);
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$PurchaseConfirmCallback(
            SetCallerTunePlansBSFragmentForViMovies aviMovies, AppUtilityDTO adto, RingBackToneDTO rbt,
            PricingSubscriptionDTO base, PricingIndividualDTO ind, Map map,
            AppBaselineCallback acb)
    {
        super();
        this.movies = aviMovies;
        this.utility = adto;
        this.ringBackTone = rbt;
        this.subscription = base;
        this.individual = ind;
        this.contacts = map;
        this.extras = null;
        this.callback = acb;
    }
}
