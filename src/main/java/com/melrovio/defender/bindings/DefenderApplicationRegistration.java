/*
 * Wires Defender into an app's activity lifecycle. start loads Defender, logs the user with the
 * threat API, caches the app icon and then registers lifecycle callbacks. The callbacks keep
 * static state that other code reads: the activity currently in front, a list of live activities,
 * and the icon. While DefenderDialogFragment.isShowing is set, each created or resumed activity
 * gets a fresh, non-cancelable copy of the mitigation dialog, built from MitigationManager's
 * message and error code, so the warning follows the user from screen to screen. Exceptions in
 * those callbacks fall back to a toast.
 */
package com.melrovio.defender.bindings;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.melrovio.defender.Defender;
import com.melrovio.defender.DefenderDialogFragment;
import com.melrovio.defender.MitigationManager;
import com.melrovio.defender.api.DefenderThreatAPI;
import com.melrovio.defender.utils.DefenderUtils;

import java.util.ArrayList;
import java.util.List;

public class DefenderApplicationRegistration {
    /**
     * Holds activities added on create or resume and removed on destroy. getAllActivities returns
     * this same list object, so edits made by callers change it directly.
     */
    private static final List<Activity> addRunningActivities = new ArrayList<>();

    /**
     * Set on create, start and resume. Cleared to null on pause, stop, save-state or destroy, but
     * only if the activity passed in is still the one stored.
     */
    private static Activity mCurrentActivity;

    /**
     * Filled once in start. It stays null if start returned early on an API level below Q.
     */
    private static Drawable appIcon;

    /**
     * Gets the current foreground {@link android.app.Activity} in the application.
     *
     * @return The current activity, or null if no activity is currently in the foreground.
     */
    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }


    /**
     * Sets the current foreground {@link android.app.Activity} in the application.
     *
     * @param activity The activity to set as the current foreground activity.
     */
    private static void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }


    /**
     * Clears the reference to the previously focused {@link android.app.Activity}.
     *
     * @param activity The activity that is losing focus.
     */
    private static void clearReferences(Activity activity) {
        // Comparing with equals means an activity that has already taken over is not cleared when
        // an earlier one goes away. Example: A pauses, B is created, started and resumed, then A's
        // onActivityStopped arrives; B stays stored.
        if (activity.equals(getCurrentActivity()))
            setCurrentActivity(null);
    }

    /**
     * Gets the list of running activities that are currently running in the application.
     */
    public static List<Activity> getAllActivities() {
        return addRunningActivities;
    }

    public static Drawable getAppIcon() {
        return appIcon;
    }

    private final Application mApplication;

    public DefenderApplicationRegistration(Application application) {
        mApplication = application;
    }

    /**
     * Starts the {@link DefenderApplicationRegistration} service in the application,
     * enabling activity lifecycle callbacks and initializing Defender.
     */
    public void start() {
        // Below Android 10 (API 29) nothing is set up: Defender is not loaded, no user is logged
        // and no callbacks are registered. getCurrentActivity and getAppIcon then stay null.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return;
        Context context = mApplication.getApplicationContext();
        // The context is assigned before load, the same order DefenderContentProvider uses.
        Defender.context = context;
        Defender.load();
        // new Handler() binds to the looper of the thread calling start. When called from
        // DefenderApplication.onCreate, that is the main thread.
        DefenderUtils.setHandler(new Handler());
        try {
            // A NameNotFoundException from logging the user or reading the icon is rethrown
            // unchecked. It leaves start, and the app's onCreate, before any callbacks are
            // registered.
            DefenderThreatAPI.verifyAndLogUser(context);
            appIcon = context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    setCurrentActivity(activity);
                    // Any dialog still held by MitigationManager is dismissed, and a new one is
                    // shown on this activity. The new dialog is stored back so the next activity
                    // can replace it in turn. setCancelable(false) keeps the user from closing it.
                    if (DefenderDialogFragment.isShowing) {
                        DefenderDialogFragment dialog = MitigationManager.getDialogFragment();
                        if (dialog != null && dialog.getShowsDialog())
                            dialog.dismiss();
                        dialog = new DefenderDialogFragment(MitigationManager.getMessage(),
                                MitigationManager.getErrorCode());
                        dialog.show(activity.getFragmentManager(), "alertDialogBox");
                        dialog.setCancelable(false);
                        MitigationManager.setDialogFragment(dialog);
                    }
                    // The contains check keeps the list free of duplicates, since both create and
                    // resume add to it.
                    if (!getAllActivities().contains(activity))
                        getAllActivities().add(activity);
                    // Runs last, so an exception in the dialog or list steps skips
                    // Defender.disableCapture for this activity.
                    Defender.disableCapture(activity);
                } catch (Exception e) {
                    // Any exception shows a short toast with the mitigation message, or fixed
                    // fallback text when MitigationManager has none.
                    String message = MitigationManager.getMessage();
                    if (message == null)
                        message = "Your device environment is not correct!";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
                // Runs on every start, so the check repeats each time an activity comes back from
                // the background.
                Defender.startHeavyComputationUIThread(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    // Same dialog handoff as in onActivityCreated, so the dialog also reappears on
                    // an activity returning to the front. Unlike creation, the current activity is
                    // set only after the handoff succeeds.
                    if (DefenderDialogFragment.isShowing) {
                        DefenderDialogFragment dialog = MitigationManager.getDialogFragment();
                        if (dialog != null && dialog.getShowsDialog())
                            dialog.dismiss();
                        dialog = new DefenderDialogFragment(MitigationManager.getMessage(),
                                MitigationManager.getErrorCode());
                        dialog.show(activity.getFragmentManager(), "alertDialogBox");
                        dialog.setCancelable(false);
                        MitigationManager.setDialogFragment(dialog);
                    }
                    setCurrentActivity(activity);
                    if (!getAllActivities().contains(activity))
                        getAllActivities().add(activity);
                } catch (Exception e) {
                    String message = MitigationManager.getMessage();
                    if (message == null)
                        message = "Your device environment is not correct!";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pause, stop and save-state only drop the current-activity reference. The
                // activity stays in the list until it is destroyed.
                clearReferences(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                clearReferences(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                clearReferences(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                clearReferences(activity);
                // This is the only place the list shrinks.
                getAllActivities().remove(activity);
            }
        });
    }
}
