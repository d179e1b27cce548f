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
class SetCallerTunePlansBSFragmentForViMovies$CancelClickListener implements View.OnClickListener
{
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    @Override
    public final void onClick(View view)
    {
        movies.sendConsentEvent("inline", "cancel");
        movies.setLoading(false);
        Animation slideDown = AnimationUtils.loadAnimation(movies.appContext, R.anim.top_down_vi_movies);
        movies.subscribeContainer.setMinimumHeight(movies.subscribeConfirmHeight);
        movies.subscribeConfirmLayout.setVisibility(View.GONE);
        movies.subscribeConfirmLayout.startAnimation(slideDown);
        movies.planLayout.setVisibility(View.VISIBLE);
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$CancelClickListener(SetCallerTunePlansBSFragmentForViMovies movies)
    {
        this.movies = movies;
    }
}
