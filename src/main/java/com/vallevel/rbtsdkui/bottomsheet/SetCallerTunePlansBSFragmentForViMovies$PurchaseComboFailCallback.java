package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;

/**
 * Direct purchase with no unset before it. On failure only the message is shown; the views stay as
 * they are because nothing was unset.
 */
class SetCallerTunePlansBSFragmentForViMovies$PurchaseComboFailCallback
        implements AppBaselineCallback<PurchaseComboResponseDTO>
{
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    @Override
    public final void success(PurchaseComboResponseDTO responseObject)
    {
        if(!movies.isAdded())
            return;
        
        movies.handlePurchaseResponse(responseObject);
    }
    
    @Override
    public final void failure(String errorMessage)
    {
        
        if(!movies.isAdded())
            return;
        movies.setLoading(false);
        movies.getBaseActivity().showInfoMessage(errorMessage);
        
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$PurchaseComboFailCallback(
            SetCallerTunePlansBSFragmentForViMovies a)
    {
        super();
        this.movies = a;
    }
}
