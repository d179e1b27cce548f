/*
 * Process-wide singleton that periodically posts a heartbeat to the configured server URL.
 * startPulse creates a one-thread daemon scheduler with a task. Each tick, the task writes the
 * player's play state, position, length, bitrate, audio track, a timestamp and the next counter
 * value into the caller's map. It then serializes the map and posts it as the "data" parameter,
 * recording whether the post succeeded in isThereAPulse. stopPulse shuts the scheduler down and
 * drops the counter, so numbering restarts at 1. stopPulseBackground keeps the counter, so a later
 * startPulse continues the sequence.
 */
package com.evberen.analytics.plugin.utils;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.events.DaemonThreadFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.ConfigCallBack;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public final class HeartbeatManager {

    private static final Logger LOG = Logger.getLogger(HeartbeatManager.class.getSimpleName());

    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    private ScheduledExecutorService executorService;
    private Boolean isPulsePaused = false;
    /**
     * Can be set to null by stopPulse, so both getHbCount and the heartbeat task recreate it
     * lazily before use.
     */
    private volatile AtomicInteger hbCount = new AtomicInteger(0);
    private HeartbeatManager.State currentState = HeartbeatManager.State.STOPPED;
    private Boolean isThereAPulse = false;
    private StateMachine stateMachine;

    private HeartbeatManager() {
    }

    public enum State {
        RUNNING, STOPPED
    }

    /**
     * Returns the live counter, or a fresh zero counter if stopPulse cleared it.
     */
    public AtomicInteger getHbCount() {
        if (hbCount == null) {
            hbCount = new AtomicInteger(0);
        }
        return hbCount;
    }

    /**
     * The caller's dataMap is modified on the scheduler thread on every tick. If a scheduler
     * already exists, this call only clears the pause flag and ignores all its arguments.
     */
    public void startPulse(final ConfigCallBack configHandler, StateMachine stateMachine, final Long sessionId, final Map<String, String> dataMap) {
        isPulsePaused = false;
        // if already scheduled and running, no need to reschedule
        if (null != executorService) {
            return;
        }
        executorService = Executors.newScheduledThreadPool(1, new DaemonThreadFactory());
        // Delay and rate are in seconds. With no configured rate, heartbeats fire at 1 s, 121 s,
        // 241 s and so on.
        long delay = 1; // Default Delayed to start at first heartbeat
        long rate = (configHandler.getHeartBeatRate() == null) ? 120 : configHandler.getHeartBeatRate();
        this.stateMachine = stateMachine;

        if (currentState != HeartbeatManager.State.RUNNING) {
            final Runnable pulseEvent = new Runnable() {
                public void run() {
                    dataMap.put(EventContextKeys.EVENT_TYPE.getParamKey(), EventContextKeys.HEART_BEAT.getParamKey());
                    dataMap.put(ContextKeys.PLAYER_STATE.getParamKey(), HeartbeatManager.this.stateMachine.getCurrentPlayState());
                    dataMap.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(HeartbeatManager.this.stateMachine.getCurrentDuration()));
                    dataMap.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(HeartbeatManager.this.stateMachine.getTotalDuration()));
                    dataMap.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
                    dataMap.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(HeartbeatManager.this.stateMachine.getBitRate()));
                    dataMap.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), HeartbeatManager.this.stateMachine.getAudioTrackName());
                    // Reads the field once into a local, so a concurrent stopPulse nulling it
                    // cannot break the check-then-increment. After such a reset the next heartbeat
                    // is numbered 1.
                    AtomicInteger counter = hbCount;
                    if (counter != null) {
                        dataMap.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(counter.incrementAndGet()));
                    } else {
                        counter = new AtomicInteger(0);
                        hbCount = counter;
                        dataMap.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(counter.incrementAndGet()));
                    }
                    String requestData = HttpUtils.writeValueAsString(dataMap);

                    Map<String, String> requestParams = new HashMap<>();
                    requestParams.put("data", requestData);
                    // Re-reads the field so that a tick still running after a stop call cleared
                    // the scheduler sends no request.
                    if (executorService != null) {
                        Response responseObject = HttpUtils.httpPost(Configuration.getServerURL(), requestParams);
                        // A null response and a non-ok response both count as a lost pulse.
                        if (responseObject != null && responseObject.isOk()) {
                            isThereAPulse = true;
                        } else {
                            isThereAPulse = false;
                        }
                    }
                }
            };
            // At a fixed rate, a post slower than the rate delays the next run rather than
            // overlapping it. An exception escaping the task cancels all later runs.
            executorService.scheduleAtFixedRate(pulseEvent, delay, rate, TimeUnit.SECONDS);
        }
    }

    /**
     * Also drops the counter, unlike stopPulseBackground.
     */
    public void stopPulse() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
            hbCount = null;
        }
    }

    public void stopPulseBackground() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    public static HeartbeatManager instance() {
        return INSTANCE;
    }
}
