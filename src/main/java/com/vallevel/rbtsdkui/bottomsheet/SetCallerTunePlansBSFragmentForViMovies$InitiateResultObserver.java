package com.vallevel.rbtsdkui.bottomsheet;

import androidx.lifecycle.Observer;

import com.vallevel.rbtsdkui.AppManager;

/**
 * Waits for the payment session status before loading plans. Both "initiate_result" and
 * "initiate_failed" load plans in the same way; any other event is ignored.
 */
class SetCallerTunePlansBSFragmentForViMovies$InitiateResultObserver implements Observer
{
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    @Override
    public final void onChanged(Object o)
    {
        String event = (String)o;
        if(event.equalsIgnoreCase("initiate_result"))
        {
            AppManager.getInstance().getRbtConnector().fetchRingbackTone(movies.ringBackTone,
                    new SetCallerTunePlansBSFragmentForViMovies$ContentPlanCallback(movies));
        }
        else if(event.equalsIgnoreCase("initiate_failed"))
        {
            AppManager.getInstance().getRbtConnector().fetchRingbackTone(movies.ringBackTone,
                    new SetCallerTunePlansBSFragmentForViMovies$ContentPlanCallback(movies));
        }
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$InitiateResultObserver(
            SetCallerTunePlansBSFragmentForViMovies aviMovies)
    {
        this.movies = aviMovies;
    }
}
