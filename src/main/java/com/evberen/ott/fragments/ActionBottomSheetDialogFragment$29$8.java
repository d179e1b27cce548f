package com.evberen.ott.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Click handler for the add-to-favourite button. Layout parameters, the theme wrapper and the
 * selector resource ids are fixed at construction and passed unchanged to fromDataAPI on every
 * tap.
 */
class ActionBottomSheetDialogFragment$29$8 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final AppCompatButton val$showFavouriteButton;
    public final Resources val$resources;
    public final LinearLayout.LayoutParams val$layoutParams;
    public final ContextThemeWrapper val$mWrapper;
    public final LinearLayout.LayoutParams val$subLayoutParams;
    public final LinearLayout.LayoutParams val$radioLayoutParams;
    public final int val$btn_bg_selector;
    public final int val$radio_bg_selector;

    public ActionBottomSheetDialogFragment$29$8(ActionBottomSheetDialogFragment$29 parent, AppCompatButton showFavouriteButton,
            Resources resources, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper wrapper,
            LinearLayout.LayoutParams subLayoutParams, LinearLayout.LayoutParams radioLayoutParams,
            int btnBgSelector, int radioBgSelector) {
        this$1 = parent;
        val$showFavouriteButton = showFavouriteButton;
        val$resources = resources;
        val$layoutParams = layoutParams;
        val$mWrapper = wrapper;
        val$subLayoutParams = subLayoutParams;
        val$radioLayoutParams = radioLayoutParams;
        val$btn_bg_selector = btnBgSelector;
        val$radio_bg_selector = radioBgSelector;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the second-level layout is showing. In that case nothing changes,
        // not even the progress bar.
        if (this$1.this$0.isBottomSecondLayoutVisible()) {
            return;
        }

        ActionBottomSheetDialogFragment$29 parent = this$1;
        // Progress is shown and this button is marked selected before the request starts. The same
        // progress bar is then handed to fromDataAPI.
        parent.this$0.hidShowProgress(true, parent.val$progressBar);
        parent.this$0.updateButtonBackgrounds(parent.val$buttnsHorizontalLinearLayout_1, val$showFavouriteButton);
        // Only the first element of mediaManager is used. It is read at tap time, so a manager
        // stored after this handler was built is picked up.
        parent.this$0.fromDataAPI(val$showFavouriteButton,
                parent.val$buttnsHorizontalLinearLayout_1,
                parent.val$buttns_horizontal_LL_sub_2,
                parent.val$upgrade_vertical_LL_3,
                parent.val$radiogroup_vertical_LL_4,
                parent.val$bottom_horizontal_LL_5,
                parent.val$alert_message,
                parent.val$alert_sub_message,
                parent.val$alert_subTitle,
                parent.val$alert_subTitle1,
                parent.val$alert_subTitle2,
                parent.val$imageView_icon,
                parent.val$partner_icon,
                parent.val$progressBar,
                val$resources,
                parent.val$mediaManager[0],
                parent.val$finalTarget_path ,
                val$layoutParams ,
                val$mWrapper ,
                val$subLayoutParams ,
                val$radioLayoutParams ,
                val$btn_bg_selector,
                val$radio_bg_selector,
                parent.val$errorTitle,
                parent.val$finalKey_code,
                parent.val$finalnavigation_fragment);
    }
}
