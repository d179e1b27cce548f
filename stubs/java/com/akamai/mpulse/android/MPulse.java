package com.akamai.mpulse.android;

import com.akamai.mpulse.core.MPLog;
import com.akamai.mpulse.core.MPulseMetricTimerOptions;
import com.akamai.mpulse.core.config.MPulseSettings;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in: the RUM SDK (the library is not served). It keeps the session's state (timers,
 * dimensions, view group, the current action) and measures timers; there is no beacon server
 * here, so what a beacon would carry goes to MPLog only.
 */
public final class MPulse {
    private static final MPulse INSTANCE = new MPulse();
    private static final String TAG = "MPulse";

    private final Map<String, Long> timers = new HashMap<>();
    private final Map<String, String> timerNames = new HashMap<>();
    private final Map<String, String> dimensions = new HashMap<>();
    private String viewGroup;
    private String action;
    private boolean networkMonitoring = true;

    private MPulse() {
    }

    public static MPulse sharedInstance() {
        return INSTANCE;
    }

    public synchronized void disableNetworkMonitoring() {
        networkMonitoring = false;
    }

    public synchronized void setViewGroup(String viewGroup) {
        this.viewGroup = viewGroup;
    }

    public synchronized void sendMetric(String name, Integer value) {
        MPLog.debug(TAG, "metric " + name + "=" + value + " view group " + viewGroup + " " + dimensions);
    }

    public synchronized void setDimension(String name, String value) {
        dimensions.put(name, value);
    }

    /** Starts a timer and answers its id, which stopTimer takes. */
    public synchronized String startTimer(String name, MPulseMetricTimerOptions options) {
        String id = UUID.randomUUID().toString();
        timers.put(id, System.nanoTime());
        timerNames.put(id, name);
        return id;
    }

    /** Stops a timer and answers its time in ms; an unknown id answers -1. */
    public synchronized long stopTimer(String id) {
        Long start = timers.remove(id);
        String name = timerNames.remove(id);
        if (start == null) {
            MPLog.debug(TAG, "stopTimer: no timer " + id);
            return -1;
        }
        long millis = (System.nanoTime() - start) / 1_000_000;
        MPLog.debug(TAG, "timer " + name + "=" + millis + "ms" + (action == null ? "" : " in action " + action));
        return millis;
    }

    public synchronized void startAction(MPulseSettings settings) {
        startAction(settings.getActionName());
    }

    public synchronized void startAction(String name) {
        action = name;
    }

    public synchronized void stopAction() {
        MPLog.debug(TAG, "action " + action + " stopped");
        action = null;
    }

    public synchronized String getAction() {
        return action;
    }
}
