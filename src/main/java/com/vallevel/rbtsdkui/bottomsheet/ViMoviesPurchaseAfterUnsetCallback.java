/*
 * Handles the purchase placed after an unset, reaching the fragment through the unset callback.
 * Success goes to handlePurchaseResponse. Failure hides loading, shows the error and rebuilds the
 * views, which re-reads download state and play rules since the unset may have changed them.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;

class ViMoviesPurchaseAfterUnsetCallback
        implements AppBaselineCallback<PurchaseComboResponseDTO>
{
    /**
     * Source of the fragment reference; this callback holds no fragment of its own.
     */
    public final ViMoviesUnsetCallback unsetCallback;
    
    @Override
    public final void success(PurchaseComboResponseDTO responseObject)
    {
        if(!unsetCallback.fragment.isAdded())
            return;
        
        unsetCallback.fragment.handlePurchaseResponse(responseObject);
    }
    
    @Override
    public final void failure(String errorMessage)
    {
        
        if(!unsetCallback.fragment.isAdded())
            return;
        unsetCallback.fragment.setLoading(false);
        unsetCallback.fragment.getBaseActivity().showInfoMessage(errorMessage);
        
        // Rebuild the views so they reflect the current state again
        unsetCallback.fragment.setupViews();
        unsetCallback.fragment.updateSetButtonState();
        unsetCallback.fragment.updateSelectedCount();
    }
    
    public ViMoviesPurchaseAfterUnsetCallback(
            ViMoviesUnsetCallback unsetCallback)
    {
        this.unsetCallback = unsetCallback;
    }
}
