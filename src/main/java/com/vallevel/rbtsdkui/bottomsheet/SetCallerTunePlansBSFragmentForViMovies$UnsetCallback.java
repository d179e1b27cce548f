package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

import java.util.List;

/**
 * Result of the unset step. With isUnset the tone is marked not set and a purchase follows.
 * Without it the flow ends: the unset message is shown and the sheet is dismissed.
 */
class SetCallerTunePlansBSFragmentForViMovies$UnsetCallback implements AppBaselineCallback
{
    public final boolean isUnset;
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    public SetCallerTunePlansBSFragmentForViMovies$UnsetCallback(
            SetCallerTunePlansBSFragmentForViMovies aviMovies, boolean flag)
    {
        super();
        this.movies = aviMovies;
        this.isUnset = flag;
    }
    
    @Override
    public final void success(Object object)
    {
        if(!movies.isAdded())
        {
            return;
        }
        List<Boolean> aBoolean = (List<Boolean>)object;
        if(isUnset)
        {
            movies.isAlreadySet = false;
            // Request for set
            movies.checkAndStartPurchase(new SetCallerTunePlansBSFragmentForViMovies$PurchaseComboCallback(this));
        }
        else
        {
            movies.setLoading(false);
            movies.getBaseActivity().showInfoMessage(movies.getString(R.string.unset_success_message));
            if(movies.fragmentListener != null)
            {
                movies.fragmentListener.onDismiss(movies, movies.ringBackTone);
            }
        }
    }

    @Override
    public final void failure(String error)
    {
        if(!movies.isAdded())
        {
            return;
        }
        movies.setLoading(false);
        movies.getBaseActivity().showInfoMessage(error);
    }
}
