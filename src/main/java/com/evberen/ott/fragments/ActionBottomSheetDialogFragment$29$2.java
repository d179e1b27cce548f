package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

/**
 * Click handler for the watch-live button. It tries a deep link built from the watch-live element
 * code first.
 */
class ActionBottomSheetDialogFragment$29$2 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$watchliveButton;

    public ActionBottomSheetDialogFragment$29$2(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo2, BottomTemplateInfo.TemplateInfo templateInfo, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$bottomTemplateInfo = bottomTemplateInfo2;
        this.val$data = templateInfo;
        this.val$watchliveButton = appCompatButton;
    }

    @Override
    public void onClick(View view) {
        String deeplinking = this.this$1.this$0.getDeeplinkingPath(this.val$bottomTemplateInfo, this.this$1.val$finalMBottomDataModel.getWatchLiveElementCode());
        // With no deep link, the regular action runs under the WATCH_NOW button type and with a
        // null target.
        if (deeplinking != null) {
            this.this$1.this$0.fetchDeepLinkInfo(deeplinking, this.val$data.getTargetWatchlive());
        } else {
            this.this$1.this$0.onLevelOneButtonClicked(this.val$watchliveButton, null, ButtonType.WATCH_NOW, true);
        }
    }
}
