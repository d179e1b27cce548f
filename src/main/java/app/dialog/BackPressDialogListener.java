/*
 * Reacts to a dialog shown over a HostFragment: when the dialog appears, it passes false to
 * HostFragment.updateBackPressState for the host. When the user confirms, either result callback
 * forwards a back press to the host's activity, and a negative answer leaves the screen as it is.
 */
package app.dialog;

import android.content.DialogInterface;
import app.startup.AppSettings;
import app.startup.callback.DialogCallback;
import app.dialog.base.BaseFragment;

public class BackPressDialogListener implements DialogCallback{
	
	public final HostFragment host;

	public BackPressDialogListener(HostFragment f) {
		this.host=f;
	}
	
	/**
	 * The extra argument is ignored, so this behaves exactly like the three-argument overload
	 * below.
	 */
	@Override
	public void onResult(DialogInterface dialog, boolean positive, String result,Object extra) {
		BaseFragment fragment = host;
		// confirming the dialog leaves the screen
		if (positive) {
			if (AppSettings.compatMode) {
				fragment.getHostActivity().onBackPressed();
			} else {
				fragment.getHostActivity().onBackPressed();
			}
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		HostFragment.updateBackPressState(host, false);
	}

	@Override
	public void onResult(DialogInterface dialog, boolean positive, String result) {
		BaseFragment fragment = host;
		// confirming the dialog leaves the screen
		if (positive) {
			if (AppSettings.compatMode) {
				fragment.getHostActivity().onBackPressed();
			} else {
				fragment.getHostActivity().onBackPressed();
			}
		}
	}

}
