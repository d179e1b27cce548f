package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

/**
 * Result of the user status check. Success ignores the value and goes on to plan loading. Failure
 * shows the message, still reports the sheet as loaded, and sends a price display event with no
 * tone.
 */
class SetCallerTunePlansBSFragmentForViMovies$PlanLoadCallback implements AppBaselineCallback
{
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    @Override
    public final void success(Object data)
    {
        final Boolean result = (Boolean)data;
        SetCallerTunePlansBSFragmentForViMovies.observePaymentInitiation(movies);
    }
    
    @Override
    public final void failure(String msg)
    {
        if(!movies.isAdded())
        {
            return;
        }
    
        movies.planViewLayout.setMessage(msg);
        if(movies.fragmentListener != null)
        {
            movies.fragmentListener.onLoaded(movies);
        }
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(movies.callerSource, null, msg);
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$PlanLoadCallback(SetCallerTunePlansBSFragmentForViMovies aviMovies)
    {
        this.movies = aviMovies;
    }
}
