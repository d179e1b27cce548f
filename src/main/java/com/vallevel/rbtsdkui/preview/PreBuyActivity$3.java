package com.vallevel.rbtsdkui.preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class PreBuyActivity$3 extends BottomSheetBehavior.BottomSheetCallback
{
    
    public final PreBuyActivity activity;
    
    public PreBuyActivity$3(PreBuyActivity activity) 
    {
        this.activity =  activity;
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) 
    {
        // slideOffset is 0 at peek height and 1 fully expanded, so the overlay darkens as the
        // sheet opens.
        activity.overlayLayer.setAlpha(slideOffset);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState)
    {
        // The overlay is hidden only in the collapsed state and visible in all others.
        activity.overlayLayer.setVisibility(
                newState == BottomSheetBehavior.STATE_COLLAPSED
                        ? View.GONE
                        : View.VISIBLE);
    }

}
