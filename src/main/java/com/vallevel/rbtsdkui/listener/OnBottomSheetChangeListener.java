package com.vallevel.rbtsdkui.listener;

import android.content.DialogInterface;

public interface OnBottomSheetChangeListener {
    void onSheetClosed(DialogInterface dialog, boolean isDismissAction, String tag);

    /**
     * Like onSheetClosed, plus a boxed response code that may be null.
     */
    void onSheetClosedWithCode(DialogInterface dialog, boolean isDismissAction, String tag, Integer responseCode);

    void onShow(DialogInterface dialog);
}
