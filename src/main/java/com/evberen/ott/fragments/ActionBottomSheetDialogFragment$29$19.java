package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;

/**
 * Click handler for the subscribe button. It never checks for a deep link.
 */
class ActionBottomSheetDialogFragment$29$19 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final AppCompatButton val$subscribeButton;

    public ActionBottomSheetDialogFragment$29$19(ActionBottomSheetDialogFragment$29 parent, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$subscribeButton = appCompatButton;
    }

    @Override
    public void onClick(View view) {
        // No target is passed, so the action relies on the button type alone.
        this.this$1.this$0.onLevelOneButtonClicked(this.val$subscribeButton, null, ButtonType.SUBSCRIBE, true);
    }
}
