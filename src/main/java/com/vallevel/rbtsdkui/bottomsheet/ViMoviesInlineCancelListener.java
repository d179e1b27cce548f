package com.vallevel.rbtsdkui.bottomsheet;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallevel.rbtsdkui.R;

/**
 * Cancel button of the inline confirm panel. It sends an inline cancel event and reverses the
 * slide-in. The container keeps the measured height so the sheet does not shrink while the panel
 * animates out.
 */
class ViMoviesInlineCancelListener implements View.OnClickListener
{
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    @Override
    public final void onClick(View view)
    {
        fragment.sendConsentEvent("inline", "cancel");
        fragment.setLoading(false);
        Animation slideDown = AnimationUtils.loadAnimation(fragment.appContext, R.anim.top_down_vi_movies);
        fragment.subscribeContainer.setMinimumHeight(fragment.subscribeConfirmHeight);
        fragment.subscribeConfirmLayout.setVisibility(View.GONE);
        fragment.subscribeConfirmLayout.startAnimation(slideDown);
        fragment.planLayout.setVisibility(View.VISIBLE);
    }
    
    public ViMoviesInlineCancelListener(SetCallerTunePlansBSFragmentForViMovies fragment)
    {
        this.fragment = fragment;
    }
}
