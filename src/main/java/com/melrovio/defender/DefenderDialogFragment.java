/*
 * Shows a modal dialog over the current activity with a protection error message and code, plus
 * one button whose action depends on the code. Message and code travel in the arguments bundle,
 * and onCreate reads them back, so they survive when the framework recreates the fragment through
 * the no-arg constructor. onViewCreated sizes the window, fills the views and wires the button.
 * Code 81002 opens the system settings screen, and any other code closes the whole app through
 * MitigationManager. The static isShowing flag is shared with MitigationManager, which checks and
 * sets it before showing a dialog.
 */
package com.melrovio.defender;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovio.defender.bindings.DefenderApplicationRegistration;

public class DefenderDialogFragment extends DialogFragment {

    private String message;
    private String errorCode;
    /**
     * Set to true by MitigationManager.showUI just before a dialog is shown, and checked there so
     * that a second dialog is not stacked on the first.
     */
    public static boolean isShowing = false;

    /**
     * Used by the framework when it recreates the fragment; the fields are then restored from the
     * saved arguments in onCreate.
     */
    public DefenderDialogFragment() {
    }

    /**
     * Values go into the arguments bundle rather than straight into fields, because only the
     * bundle survives recreation.
     */
    public DefenderDialogFragment(String message, String errorCode) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putString("errorCode", errorCode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString("message");
            errorCode = getArguments().getString("errorCode");
        }
        setStyle(STYLE_NORMAL, R.style.com_melrovio_defender_dialog_theme);
        Activity activity = getActivity();
        if (activity != null) {
            // Forces the host activity into portrait. Creating the fragment without an attached
            // activity is treated as a fatal state.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            throw new IllegalStateException("fragment is not associated with an activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.com_melrovio_defender_dialog_box, container, false/*attachToRoot*/);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                /**
                 * Change Dialog box width
                 */
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int deviceWidth = displayMetrics.widthPixels;
                // Width is 80% of the display width, truncated to an int; a 1080-pixel display
                // gives 864. Height wraps the content.
                getDialog().getWindow().setLayout((int) ((double) deviceWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }

            ImageView caDialogLogo = view.findViewById(R.id.com_melrovio_defender_dialog_logo);
            TextView caDialogErrorCode = view.findViewById(R.id.com_melrovio_defender_dialog_error_code);
            TextView caDialogErrorMessage = view.findViewById(R.id.com_melrovio_defender_dialog_error_msg);
            TextView caDialogCloseBtn = view.findViewById(R.id.com_melrovio_defender_dialog_btn);

            // The layout's default logo stays in place when no app icon has been registered.
            Drawable appIcon = DefenderApplicationRegistration.getAppIcon();
            if (appIcon != null) {
                caDialogLogo.setImageDrawable(appIcon);
            }
            caDialogErrorMessage.setText(message);
            // The code is inserted into a localized format string rather than shown on its own.
            caDialogErrorCode.setText(activity.getString(R.string.com_melrovio_defender_dialog_error_code, errorCode));

            caDialogCloseBtn.setOnClickListener(v -> {
                try {
                    // Only code 81002 sends the user to system settings, started as a new task and
                    // only if some activity resolves the intent; every other code quits the app.
                    if ("81002".equals(errorCode)) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        MitigationManager.closeApplication();
                    }
                } catch (Exception localException) {
                }
            });
        } else {
            throw new IllegalStateException("fragment is not associated with an activity");
        }
    }
}
