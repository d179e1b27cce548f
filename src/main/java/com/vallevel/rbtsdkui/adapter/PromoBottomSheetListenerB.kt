/*
 * Bottom-sheet listener implementing OnBottomSheetChangeListener, matching
 * PromoBottomSheetListenerA member for member: onShow is empty and both close callbacks, with and
 * without the code, have identical bodies.
 */
package com.vallevel.rbtsdkui.adapter

import android.content.DialogInterface
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener

class PromoBottomSheetListenerB : OnBottomSheetChangeListener {
    override fun onShow(dialogInterface: DialogInterface) {

    }

    override fun onSheetClosed(dialogInterface: DialogInterface, isClosed: Boolean, reason: String?) {
        throw NullPointerException()
    }

    override fun onSheetClosedWithCode(
        dialogInterface: DialogInterface,
        isClosed: Boolean,
        reason: String?,
        code: Int?
    ) {
        throw NullPointerException()
    }

}
