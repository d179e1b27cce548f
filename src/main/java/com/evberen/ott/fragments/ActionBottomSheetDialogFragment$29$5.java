package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

class ActionBottomSheetDialogFragment$29$5 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$showStartOverPastButton;

    public ActionBottomSheetDialogFragment$29$5(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo,
            BottomTemplateInfo.TemplateInfo data, AppCompatButton showStartOverPastButton) {
        this$1 = parent;
        val$bottomTemplateInfo = bottomTemplateInfo;
        val$data = data;
        val$showStartOverPastButton = showStartOverPastButton;
    }

    @Override
    public void onClick(View view) {
        // A deep-link path for the start-over-past element is fetched with its own target first.
        // Without a path, the tap falls back to START_OVER handling, because there is no separate
        // button type for the past variant.
        String deeplinkingPath5 = this$1.this$0.getDeeplinkingPath(val$bottomTemplateInfo, this$1.val$finalMBottomDataModel.getStartoverPastElementCode());
        if (deeplinkingPath5 != null) {
            this$1.this$0.fetchDeepLinkInfo(deeplinkingPath5, val$data.getTarget_startover_past());
        } else {
            this$1.this$0.onLevelOneButtonClicked(val$showStartOverPastButton, null, ButtonType.START_OVER, true);
        }
    }
}
