/*
 * Requests screen orientations on one activity and holds the state that OrientationChangeListener
 * reads and updates.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationUtils {

    public Activity activity;
    /**
     * Package-private so the listener can change it; null means no watch is running.
     */
    SensorStateChangeActions mSensorStateChanges;
    public OrientationEventListener sensorEvent;

    public OrientationUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests SCREEN_ORIENTATION_USER only when the system auto-rotate setting reads 1; when it
     * reads 0 or is missing (default 0), the current request is left unchanged.
     */
    public void checkAutoRotation() {
        // Only let the user rotate when auto-rotation is enabled
        if(Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1){

            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER);

        }
    }

    /**
     * With false nothing is requested, so the current orientation stays.
     */
    public void goFullScreen(boolean isLandScape) {
        if(isLandScape) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
   }

    public void shrinkToPotraitMode(){
        activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public enum SensorStateChangeActions {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_POTRAIT_CHANGES,
        SWITCH_FROM_POTRAIT_TO_STANDARD,
    }

}
