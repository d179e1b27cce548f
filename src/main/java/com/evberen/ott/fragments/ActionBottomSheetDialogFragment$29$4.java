package com.evberen.ott.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

class ActionBottomSheetDialogFragment$29$4 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo val$bottomTemplateInfo;
    public final BottomTemplateInfo.TemplateInfo val$data;
    public final AppCompatButton val$resumeButton;

    public ActionBottomSheetDialogFragment$29$4(ActionBottomSheetDialogFragment$29 parent, BottomTemplateInfo bottomTemplateInfo,
            BottomTemplateInfo.TemplateInfo data, AppCompatButton resumeButton) {
        this$1 = parent;
        val$bottomTemplateInfo = bottomTemplateInfo;
        val$data = data;
        val$resumeButton = resumeButton;
    }

    @Override
    public void onClick(View view) {
        // A deep-link path for the resume element is fetched with the resume target first. Only
        // when there is no path does the tap fall back to local RESUME handling on this button.
        String deeplinkingPath4 = this$1.this$0.getDeeplinkingPath(val$bottomTemplateInfo, this$1.val$finalMBottomDataModel.getResumeElementCode());
        if (deeplinkingPath4 != null) {
            this$1.this$0.fetchDeepLinkInfo(deeplinkingPath4, val$data.getTarget_resume());
        } else {
            this$1.this$0.onLevelOneButtonClicked(val$resumeButton, null, ButtonType.RESUME, true);
        }
    }
}
