package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

class ActionBottomSheetDialogFragment$29$3 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$startOverButton;

    public ActionBottomSheetDialogFragment$29$3(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo,
            BottomTemplateInfo.TemplateInfo data, AppCompatButton startOverButton) {
        this$1 = parent;
        val$bottomTemplateInfo = bottomTemplateInfo;
        val$data = data;
        val$startOverButton = startOverButton;
    }

    @Override
    public void onClick(View view) {
        // A deep-link path for the start-over element wins, and it is fetched with the start-over
        // target. Only when there is no path does the tap fall back to local START_OVER handling
        // on this button.
        String deeplinkingPath3 = this$1.this$0.getDeeplinkingPath(val$bottomTemplateInfo, this$1.val$finalMBottomDataModel.getStartoverElementCode());
        if (deeplinkingPath3 != null) {
            this$1.this$0.fetchDeepLinkInfo(deeplinkingPath3, val$data.getTargetStartover());
        } else {
            this$1.this$0.onLevelOneButtonClicked(val$startOverButton, null, ButtonType.START_OVER, true);
        }
    }
}
