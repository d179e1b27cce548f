package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

/**
 * Click handler for the watch-latest-episodes button. It uses a deep link when one can be built
 * from the template and this button's element code.
 */
class ActionBottomSheetDialogFragment$29$13 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$watchLatestEpisodesBtn;

    public ActionBottomSheetDialogFragment$29$13(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo2, BottomTemplateInfo.TemplateInfo templateInfo, AppCompatButton appCompatButton) {
        this.this$1 = parent;
        this.val$bottomTemplateInfo = bottomTemplateInfo2;
        this.val$data = templateInfo;
        this.val$watchLatestEpisodesBtn = appCompatButton;
    }

    @Override
    public void onClick(View view) {
        String deeplinking = this.this$1.this$0.getDeeplinkingPath(this.val$bottomTemplateInfo, this.this$1.val$finalMBottomDataModel.getWatchLatestEpisodeElementCode());
        // When no path is returned, the regular watch-episode action runs with a null target.
        if (deeplinking != null) {
            this.this$1.this$0.fetchDeepLinkInfo(deeplinking, this.val$data.getTarget_watch_latest_episode());
        } else {
            this.this$1.this$0.onLevelOneButtonClicked(this.val$watchLatestEpisodesBtn, null, ButtonType.WATCH_EPISODE, true);
        }
    }
}
