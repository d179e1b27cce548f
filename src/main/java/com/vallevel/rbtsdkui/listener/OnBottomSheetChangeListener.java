/*
 * Callbacks for a bottom-sheet dialog being shown and closed. Implementers must supply onShow, and
 * each close method forwards by default to its matching dismiss hook, which does nothing unless
 * overridden.
 */
package com.vallevel.rbtsdkui.listener;

import android.content.DialogInterface;

public interface OnBottomSheetChangeListener {
    /**
     * Unless a listener says otherwise, a closed sheet is reported as a dismissal.
     */
    default void onSheetClosed(DialogInterface dialog, boolean isDismissAction, String tag) {
        onDismiss(dialog, isDismissAction, tag);
    }

    /**
     * Like onSheetClosed, but also carries a response code, which is passed unchanged to
     * onDismissWithType.
     */
    default void onSheetClosedWithCode(DialogInterface dialog, boolean isDismissAction, String tag, Integer responseCode) {
        onDismissWithType(dialog, isDismissAction, tag, responseCode);
    }

    void onShow(DialogInterface dialog);

    default void onDismiss(DialogInterface dialog, boolean isDismissAction, String tag) {
    }

    default void onDismissWithType(DialogInterface dialog, boolean isDismissAction, String tag, Integer responseCode) {
    }
}
