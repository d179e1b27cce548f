/*
 * Ties a dialog's answer to one DialogItem and its position. Either result overload hands
 * position, target and the positive flag to owner.onDialogResult, ignoring the result string and
 * extra, and the onShow callback is left empty.
 */
package app.dialog;

import android.content.DialogInterface;
import app.startup.callback.DialogCallback;
import app.startup.model.DialogItem;

public class ConfirmDialogListener implements DialogCallback{

	public final ActivityFragment owner;
	public final int position;
	public final DialogItem target;
	
	public ConfirmDialogListener(ActivityFragment activityFragment,int position,DialogItem target) {
		this.owner=activityFragment;
		this.position=position;
		this.target=target;
	}
	@Override
	public void onResult(DialogInterface dialog, boolean positive, String result,Object extra) {
		owner.onDialogResult(position, target, positive);
	}

	@Override
	public void onResult(DialogInterface dialog, boolean positive, String result) {
		owner.onDialogResult(position, target, positive);
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}

}
