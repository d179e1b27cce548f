package com.vallevel.rbtsdkui.bottomsheet;

import androidx.lifecycle.Observer;

import com.vallevel.rbtsdkui.AppManager;

/**
 * Waits for the payment session status before loading plans. Both "initiate_result" and
 * "initiate_failed" load plans in the same way; any other event is ignored.
 */
class ViMoviesInitiateResultObserver implements Observer
{
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    @Override
    public final void onChanged(Object o)
    {
        String event = (String)o;
        if(event.equalsIgnoreCase("initiate_result"))
        {
            AppManager.getInstance().getRbtConnector().fetchRingbackTone(fragment.ringBackTone,
                    new ViMoviesContentPlanCallback(fragment));
        }
        else if(event.equalsIgnoreCase("initiate_failed"))
        {
            AppManager.getInstance().getRbtConnector().fetchRingbackTone(fragment.ringBackTone,
                    new ViMoviesContentPlanCallback(fragment));
        }
    }
    
    public ViMoviesInitiateResultObserver(
            SetCallerTunePlansBSFragmentForViMovies fragment)
    {
        this.fragment = fragment;
    }
}
