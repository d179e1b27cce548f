package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

/**
 * Result of the user status check. Success ignores the value and goes on to plan loading. Failure
 * shows the message, still reports the sheet as loaded, and sends a price display event with no
 * tone.
 */
class ViMoviesUserStatusCallback implements AppBaselineCallback
{
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    @Override
    public final void success(Object data)
    {
        final Boolean result = (Boolean)data;
        SetCallerTunePlansBSFragmentForViMovies.observePaymentInitiation(fragment);
    }
    
    @Override
    public final void failure(String msg)
    {
        if(!fragment.isAdded())
        {
            return;
        }
    
        fragment.planViewLayout.setMessage(msg);
        if(fragment.fragmentListener != null)
        {
            fragment.fragmentListener.onLoaded(fragment);
        }
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(fragment.callerSource, null, msg);
    }
    
    public ViMoviesUserStatusCallback(SetCallerTunePlansBSFragmentForViMovies fragment)
    {
        this.fragment = fragment;
    }
}
