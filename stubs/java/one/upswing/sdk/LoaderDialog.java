package one.upswing.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Stand-in: the partner SDK core's loader (the core can't be had): a dialog that can't be
 * cancelled, with a progress wheel in place of the animation that it is given.
 */
public final class LoaderDialog {

    private static final LoaderDialog INSTANCE = new LoaderDialog();
    private Dialog dialog;

    private LoaderDialog() {
    }

    public static LoaderDialog getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, int animation) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
