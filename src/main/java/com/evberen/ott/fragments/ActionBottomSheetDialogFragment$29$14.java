package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

/**
 * Click handler for the browse-episodes button. It looks up a deep link using the browse-episodes
 * element code.
 */
class ActionBottomSheetDialogFragment$29$14 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$showBrowseEpisodesButton;

    public ActionBottomSheetDialogFragment$29$14(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo2, BottomTemplateInfo.TemplateInfo templateInfo, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$bottomTemplateInfo = bottomTemplateInfo2;
        this.val$data = templateInfo;
        this.val$showBrowseEpisodesButton = appCompatButton;
    }

    @Override
    public void onClick(View view) {
        String deeplinking = this.this$1.this$0.getDeeplinkingPath(this.val$bottomTemplateInfo, this.this$1.val$finalMBottomDataModel.getBrowseEpisodesElementCode());
        // Both branches use the same browse-episodes target, whether a deep link is followed or
        // the regular action is taken.
        if (deeplinking != null) {
            this.this$1.this$0.fetchDeepLinkInfo(deeplinking, this.val$data.getTarget_browse_episodes());
        } else {
            this.this$1.this$0.onLevelOneButtonClicked(this.val$showBrowseEpisodesButton, this.val$data.getTarget_browse_episodes(), ButtonType.BROWSE_EPISODES, true);
        }
    }
}
