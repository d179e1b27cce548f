package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ottsdk.model.BottomTemplateInfo;

class ActionBottomSheetDialogFragment$29$22 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo.TemplateInfo val$data;

    public ActionBottomSheetDialogFragment$29$22(ActionBottomSheetDialogFragment$29 parent,
            BottomTemplateInfo.TemplateInfo data) {
        this$1 = parent;
        val$data = data;
    }

    @Override
    public void onClick(View view) {
        ActionBottomSheetDialogFragment$29 parent = this$1;
        ActionBottomSheetDialogFragment fragment = parent.this$0;
        // Passes every view held by the enclosing handler to updateFavUnFav so the favourite and
        // share row can be redrawn in place. isfavorite is read when the tap happens, not when the
        // handler is created, so repeated taps see the latest state.
        fragment.updateFavUnFav(parent.val$alert_message, parent.val$alert_sub_message, parent.val$alert_mins_desc,
                parent.val$imageView_icon, parent.val$partner_icon,
                parent.val$buttnsHorizontalLinearLayout_1, parent.val$buttns_horizontal_LL_sub_2,
                parent.val$upgrade_vertical_LL_3, parent.val$radiogroup_vertical_LL_4,
                parent.val$bottom_horizontal_LL_5, parent.val$progressBar, parent.val$alert_subTitle,
                parent.val$alert_subTitle1, parent.val$alert_subTitle2, parent.val$errorTitle,
                parent.val$addToFavLayout, parent.val$shareVideoLayout, parent.val$addToFavIv,
                parent.val$shareVideoIv, parent.val$addToFavTv, parent.val$shareVideoTv,
                parent.val$favShareDivider, fragment.isfavorite, val$data.getTarget_favourite());
    }
}
