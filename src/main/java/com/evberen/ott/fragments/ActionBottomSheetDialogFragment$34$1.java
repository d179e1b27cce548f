package com.evberen.ott.fragments;

import android.view.View;

class ActionBottomSheetDialogFragment$34$1 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$34 this$1;

    public ActionBottomSheetDialogFragment$34$1(ActionBottomSheetDialogFragment$34 parent) {
        this$1 = parent;
    }

    /**
     * Closes the bottom sheet and reports nothing to the listener.
     */
    @Override
    public void onClick(View view) {
        this$1.this$0.dismiss();
    }
}
