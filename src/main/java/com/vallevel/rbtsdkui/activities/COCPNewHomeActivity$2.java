package com.vallevel.rbtsdkui.activities;

import android.view.View;

/**
 * Click handler for the second bottom tab; tapping it has no effect.
 */
class COCPNewHomeActivity$2 implements View.OnClickListener {
    public COCPNewHomeActivity$2() {
    }

    @Override
    public final void onClick(View view) {
    }
}
