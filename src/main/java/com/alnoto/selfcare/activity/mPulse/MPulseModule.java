/*
 * Exposes mPulse performance tracking to React Native JavaScript under the module name MPulseLib,
 * and each bridge method forwards to the MPulse shared instance. Two fields carry state between
 * calls: settings, rebuilt by setConfigs and startAction, and options, which stays null until
 * startAction creates it. Every later startTimer uses those options, so calling startAction first
 * decides how timers are reported.
 */
package com.alnoto.selfcare.activity.mPulse;

import com.akamai.android.sdk.Logger;
import com.akamai.mpulse.android.MPulse;
import com.akamai.mpulse.core.MPulseMetricTimerOptions;
import com.akamai.mpulse.core.config.MPulseSettings;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MPulseModule extends ReactContextBaseJavaModule {

    private static final String MPULSE_MODULE_NAME = "MPulseLib";
    /**
     * Static, so the context from the most recently constructed module replaces any earlier one.
     */
    private static ReactApplicationContext reactContext;
    private MPulseSettings settings;
    private MPulseMetricTimerOptions options;

    MPulseModule(ReactApplicationContext reactContext) {
        super(reactContext);
        MPulseModule.reactContext = reactContext;
    }

    @ReactMethod
    public MPulse getMPulseSharedInstance() {
    return MPulse.sharedInstance();
    }
  @ReactMethod
    public void disableNetworkMonitoring(){
    MPulse.sharedInstance().disableNetworkMonitoring();
    }

    @ReactMethod
    public void setViewGroup(String viewGroup){
        MPulse.sharedInstance().setViewGroup(viewGroup);
    }

    @ReactMethod
    public void sendMetric(String key, int value){
        // The int from JavaScript is boxed to an Integer before it reaches sendMetric.
        MPulse.sharedInstance().sendMetric(key, Integer.valueOf(value));
    }

    @ReactMethod
    public void setConfigs(){
        settings = new MPulseSettings();
        settings.setWaitForStop();
    }

    @ReactMethod
    public void setLogLevelDebug(){
        Logger.setLevel(Logger.LEVEL.DEBUG);
    }

    @ReactMethod
    public void startTimer(String metricName, Callback callback){
        // Passes whatever options the last startAction left, or null if no action has been started
        // on this module.
        String metricId = MPulse.sharedInstance().startTimer(metricName, options);
        try {
            callback.invoke(metricId);
        } catch (Exception e) {
            // If passing the id back throws, the same callback is invoked again with the exception
            // text, so JavaScript gets either an id or an error string.
            callback.invoke(e.toString());
        }
    }

    @ReactMethod
    public void stopTimer(String metricId){
        MPulse.sharedInstance().stopTimer(metricId);
    }

    @ReactMethod
    public void setDimension(String key, String value){
        MPulse.sharedInstance().setDimension(key, value);
    }


    @ReactMethod
    public void startAction(String actionName){
        settings = new MPulseSettings();
        settings.setActionName(actionName);
        // Settings are replaced on every call, so each action starts from a fresh object.
        settings.setWaitForStop();
        MPulse.sharedInstance().startAction(settings);
        // Timers started during this action are reported on the action beacon
        options = new MPulseMetricTimerOptions();
        options.duringAction = MPulseMetricTimerOptions.DuringAction.INCLUDE_ON_ACTION_BEACON;
    }

    @ReactMethod
    public void startActionWithSettingsName  (String actionName){
        // Starts the action by name alone and leaves options untouched, so timers keep the
        // reporting mode set by any earlier startAction.
        MPulse.sharedInstance().startAction(actionName);
    }

    @ReactMethod
    public void stopAction  (){
        MPulse.sharedInstance().stopAction();
    }


    @Override
    public String getName() {
        return MPULSE_MODULE_NAME;
    }



}
