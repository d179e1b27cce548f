package com.vallevel.rbtsdkui.preview;

import android.view.View;

class PreBuyActivity$5 implements View.OnClickListener {
    
    public final PreBuyActivity activity;
    
    public PreBuyActivity$5(PreBuyActivity activity) 
    {
        this.activity =  activity;
    }

    @Override
    public void onClick(View v) 
    {
        // Goes through onBackPressed, so an expanded sheet collapses first.
        activity.onBackPressed();
    }
}
