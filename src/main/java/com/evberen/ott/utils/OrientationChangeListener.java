/*
 * Drives a two-step state machine, stored in a shared OrientationUtils, from sensor rotation
 * angles in degrees. A WATCH_* state moves to its SWITCH_* state once the angle enters a first
 * range. A SWITCH_* state, once the angle enters a second range, requests
 * SCREEN_ORIENTATION_UNSPECIFIED, resets the state to null and disables sensorEvent. A null state
 * makes every event a no-op, as does the auto-rotate setting reading 0.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class OrientationChangeListener extends OrientationEventListener {

    /**
     * Must be assigned before the listener is enabled, because each event reads its activity,
     * state and sensorEvent without a null check.
     */
    public OrientationUtils orientationUtils;

    protected OrientationChangeListener(Context context) {
        super(context);
    }

    // SENSOR EVENT FOR THE CLOCK WISE ROTATION
    @Override
    public void onOrientationChanged(int rotation) {

        // Ignore sensor changes while auto-rotation is locked
        if(Settings.System.getInt(orientationUtils.activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            return;
        }
        // Example: in WATCH_FOR_LANDSCAPE_CHANGES, a reading of 90 or 270 falls in 60–120 or
        // 240–300 and advances the state, while 30 does not.
        if(orientationUtils.mSensorStateChanges!=null && orientationUtils.mSensorStateChanges== OrientationUtils.SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES && ((rotation>=60 && rotation<=120) || (rotation>=240 && rotation<=300))) {
            orientationUtils.mSensorStateChanges=OrientationUtils.SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
        } else if(orientationUtils.mSensorStateChanges!=null && orientationUtils.mSensorStateChanges== OrientationUtils.SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD && ((rotation<=40) || (rotation >= 320))) {

            orientationUtils.activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            orientationUtils.mSensorStateChanges=null;
            orientationUtils.sensorEvent.disable();
        } else if(orientationUtils.mSensorStateChanges!=null && orientationUtils.mSensorStateChanges== OrientationUtils.SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES && ((rotation>=300 && rotation<=359) || ( rotation>=0 && rotation<=45) )) {
            orientationUtils.mSensorStateChanges=OrientationUtils.SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD;
        } else if(orientationUtils.mSensorStateChanges!=null && orientationUtils.mSensorStateChanges== OrientationUtils.SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD && ((rotation<=300 && rotation>=240) || ( rotation<=130 && rotation>=60) )) {
            orientationUtils.activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            orientationUtils.mSensorStateChanges=null;
            orientationUtils.sensorEvent.disable();
        }
    }
}
