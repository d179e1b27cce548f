package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;

class ActionBottomSheetDialogFragment$34$2 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$34 this$1;

    public ActionBottomSheetDialogFragment$34$2(ActionBottomSheetDialogFragment$34 parent) {
        this$1 = parent;
    }

    @Override
    public void onClick(View view) {
        // The button tag chooses the action: "subscribe" or "upgrade", matched ignoring case. An
        // empty or unknown tag does nothing and leaves the sheet open. The static listener is
        // optional, and the sheet is dismissed either way.
        String tag = (String) view.getTag();
        if (!tag.equalsIgnoreCase("")) {
            if (tag.equalsIgnoreCase("subscribe")) {
                BottomButtonsActionListener mListener = ActionBottomSheetDialogFragment.mListener;
                if (mListener != null) {
                    mListener.onButtonClicked(null, null, ButtonType.SUBSCRIBE);
                }
                this$1.this$0.dismiss();
            } else if (tag.equalsIgnoreCase("upgrade")) {
                BottomButtonsActionListener mListener = ActionBottomSheetDialogFragment.mListener;
                if (mListener != null) {
                    mListener.onButtonClicked(null, null, ButtonType.UPGRADE);
                }
                this$1.this$0.dismiss();
            }
        }
    }
}
