/*
 * Reacts to broadcasts with action "com.melrovio.mitigation" by presenting the reported issue in
 * the ways chosen by the bit mask in the "type" extra. onReceive fills in a default message and
 * code, saves both in static fields that the getters expose, and then calls showUI. showUI can
 * open the message as a URL, show a DefenderDialogFragment over the current activity, or show a
 * toast. If showUI throws, it shows the exception text in a toast and closes the app.
 * closeApplication, which the dialog's button also calls, sends the user home, finishes every
 * registered activity and ends the process.
 */
package com.melrovio.defender;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melrovio.defender.bindings.DefenderApplicationRegistration;

public class MitigationManager extends BroadcastReceiver {
    private static final String TAG = "MitigationManager";
    private static final String USER_WARNING_FILTER_NAME = "com.melrovio.mitigation";

    /**
     * Bit flags for the "type" extra, and they can be combined. For example, 10 equals LinkNav |
     * DIALOG, which opens the link and the dialog but shows no toast.
     */
    private static final int LinkNav = 8;
    private static final int DIALOG = 2;
    private static final int TOAST = 0x4;
    private static final int LOG = 0x40;
    /**
     * Last message and code received, kept static so they outlive the receiver instance.
     */
    private static String message, errorCode;
    private static DefenderDialogFragment dialogFragment;


    public static void closeApplication() {
        // The home intent starts before the activities are finished, so the launcher comes to the
        // front; System.exit then ends the process.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity =  DefenderApplicationRegistration.getCurrentActivity();
        if(activity != null){
            activity.startActivity(intent);
        }
        for (Activity ac: DefenderApplicationRegistration.getAllActivities()) {
            ac.finish();
        }
        System.exit(0);
    }

    public static DefenderDialogFragment getDialogFragment() {
        return dialogFragment;
    }

    public static String getErrorCode() {
        return errorCode;
    }

    public static String getMessage() {
        return message;
    }

    public static void setDialogFragment(DefenderDialogFragment dialogFragment) {
        MitigationManager.dialogFragment = dialogFragment;
    }

    public static void setErrorCode(String errorCode) {
        MitigationManager.errorCode = errorCode;
    }

    public static void setMessage(String message) {
        MitigationManager.message = message;
    }

    /**
     * Each flag is tested on its own. A toast appears when TOAST is set or when no other flag
     * matched, so a type of 0 still shows the message as a toast.
     */
    private static void showUI(final Context context, final String message, final int type, String errorCode) {
        boolean messageShown = false;
        try {
            // Show a link to a web page
            if ((type & LinkNav) != 0) {
                // Open a view to launch a web browser
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                // With LinkNav the message is parsed as a URL. Nothing opens if no app resolves
                // it, but the message still counts as shown.
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (viewIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(viewIntent);
                }
                messageShown = true;
            }
            // Show an alert dialog box
            if ((type & DIALOG) != 0) {
                Activity currentActivity = DefenderApplicationRegistration.getCurrentActivity();
                // No dialog is shown when there is no current activity or one is already up; the
                // dialog branch still counts as shown, so no fallback toast follows.
                if (currentActivity != null && !DefenderDialogFragment.isShowing) {
                    DefenderDialogFragment.isShowing = true;
                    dialogFragment = new DefenderDialogFragment(message, errorCode);
                    dialogFragment.show(currentActivity.getFragmentManager(), "alertDialogBox");
                    // Made non-cancelable so that back or an outside tap cannot dismiss it; the
                    // user has to use its button.
                    dialogFragment.setCancelable(false);
                }
                messageShown = true;
            }

            // The log flag counts as shown; the text is formatted but not written anywhere
            if ((type & LOG) != 0) {
                String msg = String.format("Error Code: %s, Message %s", errorCode, message);
                messageShown = true;
            }

            // Show a toast
            if (((type & TOAST) != 0) || !messageShown) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            // Any failure in the steps above falls back to a toast with the exception text, and
            // then the app is closed.
            Toast toast = Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT);
            toast.show();
            closeApplication();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents with any other action, or with no action, are ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(USER_WARNING_FILTER_NAME)) {
            String localMessage = intent.getStringExtra("message");
            if (localMessage == null) {
                localMessage = "Your device environment is not correct!";
            }
            String errorCode = intent.getStringExtra("errorCode");
            if (errorCode == null) {
                errorCode = "61001";
            }

            setMessage(localMessage);
            setErrorCode(errorCode);
            // A missing "type" extra reads as 0, which ends in a toast only.
            showUI(context, localMessage,
                    intent.getIntExtra("type", 0),
                    errorCode);

        }

    }
}
