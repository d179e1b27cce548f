package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

class ActionBottomSheetDialogFragment$29$7 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final AppCompatButton val$trailerButtonInOverlay;

    public ActionBottomSheetDialogFragment$29$7(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo,
            AppCompatButton trailerButtonInOverlay) {
        this$1 = parent;
        val$bottomTemplateInfo = bottomTemplateInfo;
        val$trailerButtonInOverlay = trailerButtonInOverlay;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other buttons, the trailer element code itself is passed as the second
        // argument to fetchDeepLinkInfo, not a target from the template data. Without a path,
        // TRAILER handling runs locally.
        String deeplinkingPath2 = this$1.this$0.getDeeplinkingPath(val$bottomTemplateInfo, this$1.val$finalMBottomDataModel.getTrailerElementCode());
        if (deeplinkingPath2 != null) {
            this$1.this$0.fetchDeepLinkInfo(deeplinkingPath2, this$1.val$finalMBottomDataModel.getTrailerElementCode());
        } else {
            this$1.this$0.onLevelOneButtonClicked(val$trailerButtonInOverlay, null, ButtonType.TRAILER, true);
        }
    }
}
