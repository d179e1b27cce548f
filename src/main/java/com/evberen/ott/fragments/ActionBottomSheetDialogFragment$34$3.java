package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.models.RecordModel;

class ActionBottomSheetDialogFragment$34$3 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$34 this$1;
    public final RecordModel[] val$selectedRecordBean;

    public ActionBottomSheetDialogFragment$34$3(ActionBottomSheetDialogFragment$34 parent, RecordModel[] selectedRecordBean) {
        this$1 = parent;
        val$selectedRecordBean = selectedRecordBean;
    }

    @Override
    public void onClick(View view) {
        RecordModel recordModel = (RecordModel) view.getTag();
        // The tapped option is stored in a one-element array so the enclosing code sees the latest
        // choice through the shared reference.
        val$selectedRecordBean[0] = recordModel;
    }
}
