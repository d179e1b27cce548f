/*
 * Ties a dialog's answer to one DialogItem and its position. Both result overloads pass position,
 * target and the positive flag to owner.onDialogResult, dropping the result text and any extra
 * value, while showing the dialog does nothing.
 */
package app.dialog;

import android.content.DialogInterface;
import app.startup.callback.DialogCallback;
import app.startup.model.DialogItem;

public class CancelDialogListener implements DialogCallback{

	public final ActivityFragment owner;
	public final int position;
	public final DialogItem target;
	
	public CancelDialogListener(ActivityFragment activityFragment,int position,DialogItem target) {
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
