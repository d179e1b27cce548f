package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;

/**
 * Purchase that follows an unset. On failure the views are rebuilt because isAlreadySet was
 * cleared before purchasing. setupViews reads the set state from the connector again.
 */
class SetCallerTunePlansBSFragmentForViMovies$PurchaseComboCallback
        implements AppBaselineCallback<PurchaseComboResponseDTO>
{
    public final SetCallerTunePlansBSFragmentForViMovies$UnsetCallback outer;
    
    @Override
    public final void success(PurchaseComboResponseDTO responseObject)
    {
        if(!outer.movies.isAdded())
            return;
        
        outer.movies.handlePurchaseResponse(responseObject);
    }
    
    @Override
    public final void failure(String errorMessage)
    {
        
        if(!outer.movies.isAdded())
            return;
        outer.movies.setLoading(false);
        outer.movies.getBaseActivity().showInfoMessage(errorMessage);
        
        // Rebuild the views so they reflect the current state again
        outer.movies.setupViews();
        outer.movies.updateSetButtonState();
        outer.movies.updateSelectedCount();
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$PurchaseComboCallback(
            SetCallerTunePlansBSFragmentForViMovies$UnsetCallback o)
    {
        this.outer = o;
    }
}
