package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

/**
 * Click handler for the single-episode browse button. It uses the browse-episode element code and
 * target, yet falls back to the BROWSE_EPISODES button type.
 */
class ActionBottomSheetDialogFragment$29$15 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$showEpisodeButton;

    public ActionBottomSheetDialogFragment$29$15(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo2, BottomTemplateInfo.TemplateInfo templateInfo, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$bottomTemplateInfo = bottomTemplateInfo2;
        this.val$data = templateInfo;
        this.val$showEpisodeButton = appCompatButton;
    }

    @Override
    public void onClick(View view) {
        String deeplinking = this.this$1.this$0.getDeeplinkingPath(this.val$bottomTemplateInfo, this.this$1.val$finalMBottomDataModel.getBrowseEpisodeElementCode());
        // With no deep link, the target is still passed to the regular action.
        if (deeplinking != null) {
            this.this$1.this$0.fetchDeepLinkInfo(deeplinking, this.val$data.getTarget_browse_episode());
        } else {
            this.this$1.this$0.onLevelOneButtonClicked(this.val$showEpisodeButton, this.val$data.getTarget_browse_episode(), ButtonType.BROWSE_EPISODES, true);
        }
    }
}
