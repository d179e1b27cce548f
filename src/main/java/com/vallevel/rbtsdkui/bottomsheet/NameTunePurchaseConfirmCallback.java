/*
 * Implements PurchaseConfirmDialog.ActionCallBack, with one handler for the dialog's positive
 * choice and one for its negative choice.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;

class NameTunePurchaseConfirmCallback implements PurchaseConfirmDialog.ActionCallBack {

    @Override
    public final void onPositive() {
        throw null;
    }

    @Override
    public final void onNegative() {
        throw null;
    }
}
