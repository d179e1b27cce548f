package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;

/**
 * Click handler for the upgrade button. It forwards the tap to the fragment's level-one handler as
 * an UPGRADE action.
 */
class ActionBottomSheetDialogFragment$29$20 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final AppCompatButton val$upgradeButton;

    public ActionBottomSheetDialogFragment$29$20(ActionBottomSheetDialogFragment$29 parent, AppCompatButton upgradeButton) {
        this$1 = parent;
        val$upgradeButton = upgradeButton;
    }

    @Override
    public void onClick(View view) {
        this$1.this$0.onLevelOneButtonClicked(val$upgradeButton, null, ButtonType.UPGRADE, true);
    }
}
