package com.evberen.ott.fragments;

import android.view.View;

class ActionBottomSheetDialogFragment$29$21 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;

    public ActionBottomSheetDialogFragment$29$21(ActionBottomSheetDialogFragment$29 parent) {
        this$1 = parent;
    }

    /**
     * Closes the bottom sheet without telling any listener from this handler.
     */
    @Override
    public void onClick(View view) {
        this$1.this$0.dismiss();
    }
}
