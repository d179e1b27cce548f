/*
 * Declares an action callback class for a single-button info dialog, with an empty body.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.custom.SingleButtonInfoDialog;

class ShuffleInfoDialogCallback implements SingleButtonInfoDialog.ActionCallBack {
}
