package com.vallevel.rbtsdkui.activities;

import android.view.View;

/**
 * Routes the toolbar back arrow through onBackPressed, so it reports the same result as the system
 * back.
 */
class MyRBTActivity$1 implements View.OnClickListener {

    public final MyRBTActivity activity;

    public MyRBTActivity$1(MyRBTActivity myRBTActivity) {
        this.activity = myRBTActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
