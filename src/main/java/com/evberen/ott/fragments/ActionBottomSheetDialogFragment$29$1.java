package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

/**
 * Click handler for the watch-now button. It prefers a deep link built from the template and the
 * watch-now element code, and falls back to the regular action otherwise.
 */
class ActionBottomSheetDialogFragment$29$1 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$watchNowButton;

    public ActionBottomSheetDialogFragment$29$1(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo2, BottomTemplateInfo.TemplateInfo templateInfo, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$bottomTemplateInfo = bottomTemplateInfo2;
        this.val$data = templateInfo;
        this.val$watchNowButton = appCompatButton;
    }

    @Override
    public void onClick(View v) {
        String deeplinking = this.this$1.this$0.getDeeplinkingPath(this.val$bottomTemplateInfo, this.this$1.val$finalMBottomDataModel.getWatchnowElementCode());
        // A null path means no deep link applies, so the regular watch-now action runs with no
        // target.
        if (deeplinking != null) {
            this.this$1.this$0.fetchDeepLinkInfo(deeplinking, this.val$data.getTargetWatchnow());
        } else {
            this.this$1.this$0.onLevelOneButtonClicked(this.val$watchNowButton, null, ButtonType.WATCH_NOW, true);
        }
    }
}
