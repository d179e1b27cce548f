/*
 * Passes a direct purchase result to handlePurchaseResponse, or on failure hides loading and shows
 * the error text; nothing happens once the fragment is detached.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;

class ViMoviesDirectPurchaseCallback
        implements AppBaselineCallback<PurchaseComboResponseDTO>
{
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    @Override
    public final void success(PurchaseComboResponseDTO responseObject)
    {
        if(!fragment.isAdded())
            return;
        
        fragment.handlePurchaseResponse(responseObject);
    }
    
    @Override
    public final void failure(String errorMessage)
    {
        
        if(!fragment.isAdded())
            return;
        fragment.setLoading(false);
        fragment.getBaseActivity().showInfoMessage(errorMessage);
        
    }
    
    public ViMoviesDirectPurchaseCallback(
            SetCallerTunePlansBSFragmentForViMovies fragment)
    {
        super();
        this.fragment = fragment;
    }
}
