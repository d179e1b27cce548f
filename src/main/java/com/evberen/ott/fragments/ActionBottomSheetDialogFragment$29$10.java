package com.evberen.ott.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Click handler for the record button. It opens the second-level options by having fromDataAPI
 * fill the shared layouts.
 */
class ActionBottomSheetDialogFragment$29$10 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final int val$btn_bg_selector;
    public final LinearLayout.LayoutParams val$layoutParams;
    public final LinearLayout.LayoutParams val$radioLayoutParams;
    public final int val$radio_bg_selector;
    public final Resources val$resources;
    public final LinearLayout.LayoutParams val$subLayoutParams;
    public final AppCompatButton val$showRecordButton;
    public final ContextThemeWrapper val$mWrapper;

    public ActionBottomSheetDialogFragment$29$10(ActionBottomSheetDialogFragment$29 parent, AppCompatButton appCompatButton, Resources resources, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper contextThemeWrapper, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int i, int i2) {
        this.this$1 = parent;
        this.val$showRecordButton = appCompatButton;
        this.val$resources = resources;
        this.val$layoutParams = layoutParams;
        this.val$mWrapper = contextThemeWrapper;
        this.val$subLayoutParams = layoutParams2;
        this.val$radioLayoutParams = layoutParams3;
        this.val$btn_bg_selector = i;
        this.val$radio_bg_selector = i2;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the second layout is already showing, so a repeated tap neither
        // starts another request nor rebuilds the layouts.
        if (!this.this$1.this$0.isBottomSecondLayoutVisible()) {
            ActionBottomSheetDialogFragment$29 parent = this.this$1;
            // The progress bar is shown first, then the tapped button is highlighted within the
            // first button row.
            parent.this$0.hidShowProgress(true, parent.val$progressBar);
            parent.this$0.updateButtonBackgrounds(parent.val$buttnsHorizontalLinearLayout_1, this.val$showRecordButton);
            // The first element of mediaManager is read when the click happens, not when this
            // listener was built.
            parent.this$0.fromDataAPI(this.val$showRecordButton, parent.val$buttnsHorizontalLinearLayout_1, parent.val$buttns_horizontal_LL_sub_2, parent.val$upgrade_vertical_LL_3, parent.val$radiogroup_vertical_LL_4, parent.val$bottom_horizontal_LL_5, parent.val$alert_message, parent.val$alert_sub_message, parent.val$alert_subTitle, parent.val$alert_subTitle1, parent.val$alert_subTitle2, parent.val$imageView_icon, parent.val$partner_icon, parent.val$progressBar, this.val$resources, parent.val$mediaManager[0], parent.val$finalTarget_path, this.val$layoutParams, this.val$mWrapper, this.val$subLayoutParams, this.val$radioLayoutParams, this.val$btn_bg_selector, this.val$radio_bg_selector, parent.val$errorTitle, parent.val$finalKey_code, parent.val$finalnavigation_fragment);
        }
    }
}
