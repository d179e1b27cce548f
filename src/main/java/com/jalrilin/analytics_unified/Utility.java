/*
 * Static helpers shared by the SDK's screens: debug logging, hiding the keyboard, alerts, and the
 * screen size as text. The progress dialog is shared state, so each showProgressDialog must be
 * matched by hideProgressDialog.
 */
package com.jalrilin.analytics_unified;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Small helpers of the SDK's screens: its log, the keyboard, a progress dialog and alerts. */
public final class Utility {

    /**
     * Static, so it holds the Context it was built with until hideProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    private Utility() {
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view or no keyboard service there is nothing to hide.
        if (focus != null && keyboard != null) {
            keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** One progress dialog at a time, over the given screen, until hideProgressDialog. */
    public static void showProgressDialog(Context context) {
        // Dismisses any dialog already up, so only one is ever on screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // The user can't close it, so only hideProgressDialog removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when it wasn't showing, so a second hide does nothing.
        progressDialog = null;
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    /** The screen's size in pixels, as "width x height". */
    public static String getDisplayResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 wide and 1920 high gives "1080x1920", in the current orientation.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
