package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;

/**
 * Click handler for the sign-in button. It never checks for a deep link.
 */
class ActionBottomSheetDialogFragment$29$16 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final AppCompatButton val$showSignInButton;

    public ActionBottomSheetDialogFragment$29$16(ActionBottomSheetDialogFragment$29 parent, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$showSignInButton = appCompatButton;
    }

    @Override
    public void onClick(View view) {
        // An empty string is passed as the target here, not null.
        this.this$1.this$0.onLevelOneButtonClicked(this.val$showSignInButton, "", ButtonType.SIGNIN, true);
    }
}
