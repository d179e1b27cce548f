/*
 * Implements SingleButtonInfoDialog.ActionCallBack with no members of its own.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.custom.SingleButtonInfoDialog;

class NameTuneInfoDialogCallback implements SingleButtonInfoDialog.ActionCallBack {
}
