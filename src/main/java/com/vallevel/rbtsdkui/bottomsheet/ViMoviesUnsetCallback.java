package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

import java.util.List;

/**
 * Result of the unset step. With isUnset the tone is marked not set and a purchase follows.
 * Without it the flow ends: the unset message is shown and the sheet is dismissed.
 */
class ViMoviesUnsetCallback implements AppBaselineCallback
{
    public final boolean isUnset;
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    public ViMoviesUnsetCallback(
            SetCallerTunePlansBSFragmentForViMovies fragment, boolean isUnset)
    {
        super();
        this.fragment = fragment;
        this.isUnset = isUnset;
    }
    
    @Override
    public final void success(Object object)
    {
        if(!fragment.isAdded())
        {
            return;
        }
        List<Boolean> aBoolean = (List<Boolean>)object;
        if(isUnset)
        {
            fragment.isAlreadySet = false;
            // Request for set
            fragment.checkAndStartPurchase(new ViMoviesPurchaseAfterUnsetCallback(this));
        }
        else
        {
            fragment.setLoading(false);
            fragment.getBaseActivity().showInfoMessage(fragment.getString(R.string.unset_success_message));
            if(fragment.fragmentListener != null)
            {
                fragment.fragmentListener.onDismiss(fragment, fragment.ringBackTone);
            }
        }
    }

    @Override
    public final void failure(String error)
    {
        if(!fragment.isAdded())
        {
            return;
        }
        fragment.setLoading(false);
        fragment.getBaseActivity().showInfoMessage(error);
    }
}
