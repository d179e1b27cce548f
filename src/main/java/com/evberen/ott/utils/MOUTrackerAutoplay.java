/*
 * Measures how many seconds a player spends actually playing, by polling it every three seconds on
 * a background thread and reporting the total once playback is stopped. start stamps the clock and
 * launches the thread at most once. Each poll compares the player's isPlaying with the tracked
 * flag and calls startVideoTime, pausedAt or resumedAt, and every pausedAt folds the closed
 * segment into totalPlayedTime. stoppedAt holds the same monitor as the poll's update block; it
 * closes the open segment, ends the loop and sends the seconds and position percentage to
 * moviesEventVideoStopped. Nothing resets playerClosed, so a tracker covers one session.
 */
package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.ott.interfaces.InterfaceMOUTracking;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MOUTrackerAutoplay {

    /**
     * Static, so every instance of this class shares these counters; clearOnVideoStopped on any
     * instance zeroes all seven for every tracker.
     */
    public static int bufferTimeinsec;
    public static int playCount;
    public static int pauseCount;
    public static int forwardCount;
    public static int backwardCount;
    public static int forwardTime;
    public static int backwardTime;
    /**
     * May be null: isPlaying then reports false and getPlayedPercentage returns 0, so the loop
     * never sees playback.
     */
    private InterfaceMOUTracking mPlayer;
    private boolean isPlaying = false;
    private boolean isStarted = false;
    private boolean playerClosed = false;
    private long currentTime = 0;
    private long pausedAt = 0;
    private long playedTime = 0;
    private long totalPlayedTime = 0;

    private Thread monitoringThread = null;

    public MOUTrackerAutoplay(InterfaceMOUTracking mPlayer) {
        this.mPlayer = mPlayer;
    }

    private final Runnable monitoringRunnaable = () -> {
        try {
            while (!playerClosed) {
                CustomLog.d("MOUTracker", "MOU monitoring thread is running");
                // Read before the monitor is taken, so the player call never runs while the lock
                // is held.
                boolean currentPlayingState = isPlaying();
                //here the player status is managed.
                synchronized (MOUTrackerAutoplay.this) {
                // Checked again under the lock because stoppedAt may run between the loop test and
                // here; without it a late poll could change the totals after the event was sent.
                if (playerClosed) {
                    break;
                }
                // The first poll that sees playback calls startVideoTime, which zeroes the totals.
                // For example, if the first poll finds the player paused, pausedAt folds in the
                // seconds since start(), and the later first playing poll wipes them.
                if(!isStarted){
                    if(currentPlayingState) {
                        startVideoTime();
                        isStarted = true;
                        isPlaying = true;
                        CustomLog.d("MOUTracker", "player started");
                    }
                }
                // The pause test needs currentPlayingState false and the resume test needs it
                // true, so a pass makes at most one of the two transitions.
                if (isPlaying && !currentPlayingState) {
                    pausedAt();
                    isPlaying = false;
                    CustomLog.d("MOUTracker", "player stopped getTotalPlayedTimeInMinutes: " + getTotalPlayedTimeInMinutes()+" isPlaying: "+isPlaying+" currentPlayingState: "+currentPlayingState);
                }
                if(!isPlaying && currentPlayingState){
                    resumedAt();
                    isPlaying = true;
                    CustomLog.d("MOUTracker","player resumed");
                }
                }

                // Sleeps outside the lock, so stoppedAt is never blocked by the wait. A pause or
                // resume is noticed up to three seconds late, and that lag is counted as part of
                // the previous state.
                Thread.currentThread().sleep(3000);
            }
        }catch (Exception e){

        }
    };

    private boolean isPlaying(){
        if(mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    private void totalPlayedTime(){
        totalPlayedTime += playedTime;
        playedTime = 0;
        isPlaying = false;
        CustomLog.d("MOUTracker","checktime totalPlayedTime() totalPlayedTime in seconds "+totalPlayedTime);
        CustomLog.d("MOUTracker","checktime totalPlayedTime() totalPlayedTime in minutes "+TimeUnit.SECONDS.toMinutes(totalPlayedTime));
    }

    /**
     * Closes the open segment. Each timestamp is cut to whole seconds before subtracting, so
     * currentTime 10,900 ms and pausedAt 12,100 ms give 12 - 10 = 2 seconds. A second call without
     * resumedAt in between measures again from the same currentTime.
     */
    public void pausedAt(){
        pausedAt = System.currentTimeMillis();
        playedTime = TimeUnit.MILLISECONDS.toSeconds(pausedAt) - TimeUnit.MILLISECONDS.toSeconds(currentTime);
        isPlaying = false;
        CustomLog.d("MOUTracker","checktime pausedAt  "+new Date(pausedAt));
        CustomLog.d("MOUTracker","checktime currentTime  "+currentTime+"  paused time "+pausedAt);
        CustomLog.d("MOUTracker","checktime pausedAt  playedTime in seconds "+playedTime);
        totalPlayedTime();
    }

    public void resumedAt(){
        currentTime = System.currentTimeMillis();
        isPlaying = true;
        CustomLog.d("MOUTracker","checktime resumedAt  currentTime "+new Date(currentTime));
    }

    /**
     * The null check makes repeated calls a no-op. The clock is stamped before the thread starts,
     * so the first poll always has a currentTime to measure from.
     */
    public void start() {
        if(monitoringThread == null) {
            monitoringThread = new Thread(monitoringRunnaable);
            startVideoTime();
            monitoringThread.start();
        }
    }

    public void startVideoTime(){
        totalPlayedTime = 0;
        playedTime = 0;
        pausedAt = 0;
        currentTime = System.currentTimeMillis();
        isPlaying = true;
        CustomLog.d("MOUTracker","checktime startVideoTime  "+new Date(currentTime));
    }

    /**
     * Returns the summed seconds plus one, so a session with nothing counted still reports 1.
     */
    public long getTotalPlayedTime(){
        CustomLog.d("MOUTracker","checktime Player closed total time is in minutes"+ TimeUnit.SECONDS.toMinutes(totalPlayedTime));
        return totalPlayedTime+1;
    }

    /**
     * Rounds down to whole minutes: 118 counted seconds become 119, which gives 1 minute, while
     * 119 become 120, which gives 2.
     */
    public long getTotalPlayedTimeInMinutes(){
        CustomLog.d("MOUTracker","checktime Player closed total time is in minutes"+ TimeUnit.SECONDS.toMinutes(getTotalPlayedTime()));
        return TimeUnit.SECONDS.toMinutes(getTotalPlayedTime());
    }

    public long getTotalPlayedTimeInSeconds(){
        long ptimeInMinutes = TimeUnit.SECONDS.toMinutes(getTotalPlayedTime());
        long totalSeconds = getTotalPlayedTime();
        CustomLog.d("MOUTracker","checktime Player closed total time is in minutes " + ptimeInMinutes +" totalSeconds: " + totalSeconds);
        return getTotalPlayedTime();
    }

    /**
     * Synchronized on the monitor the polling loop locks, so a stop and a poll never update the
     * totals at the same moment.
     */
    public synchronized void stoppedAt(String languageCode, Context context, String videoLanguage, String videoUrl, String videoTitle, String videoType, String videoQuality
            , int videoTimeDuration, int streamingMinDuration, String planName, String categoryName
            , String sourcedevice, String streamingQuality, String additionalParameter, String videoPage
            , String prefix, String letterFirst, boolean channelPartnerWatchite, boolean adFree, String adType
            , int timeElapsed, String eventNumber, String userId, String providerName, boolean isPyw, String sessionType
            , boolean isStumblePost, String stumbleCategory) {

        if (isPlaying) {
            pausedAt();
        }

        CustomLog.e("ELAPSED_TIME_MOU","Content totalPlayedTimeInSec : " + getTotalPlayedTime());

        playerClosed = true;
        CustomLog.d("MOUTracker","before paused/totalPlayedTime calc stoppedAt ptimeInMinutes: " + getTotalPlayedTimeInMinutes()+" ptimeInSec: "+ (getTotalPlayedTimeInSeconds() % 60));
        // Both branches call getTotalPlayedTime only for its log line, and the returned value is
        // dropped.
        if(isPlaying) {
            pausedAt();
            getTotalPlayedTime();
        }else {
            getTotalPlayedTime();
        }
        CustomLog.d("MOUTracker","after paused/totalPlayedTime calc stoppedAt ptimeInMinutes: " + getTotalPlayedTimeInMinutes()+" ptimeInSec: "+ getTotalPlayedTimeInSeconds());

        // The seconds and percentage are evaluated here, after the open segment was closed above,
        // so they include the last stretch of play.
        CleverTap.moviesEventVideoStopped(false, false, languageCode, videoLanguage, videoUrl, videoTitle, videoType
                , videoQuality, videoTimeDuration,streamingMinDuration , planName, categoryName
                , sourcedevice, streamingQuality, additionalParameter, videoPage, prefix, letterFirst
                , channelPartnerWatchite, adFree, adType, timeElapsed, getTotalPlayedTimeInSeconds()
                , getPlayedPercentage(), eventNumber, userId, providerName, isPyw, sessionType, isStumblePost, stumbleCategory, false);
        clearOnVideoStopped();
    }

    public void clearOnVideoStopped(){
        this.playCount = 0;
        this.pauseCount = 0;
        this.bufferTimeinsec = 0;
        this.forwardCount = 0;
        this.backwardCount = 0;
        this.forwardTime = 0;
        this.backwardTime = 0;
    }

    /**
     * Gives the percentage of the cached duration reached by the current position, rounded down:
     * position 45,000 of duration 90,000 gives 50.
     */
    public long getPlayedPercentage() {
        if (mPlayer == null)
            return 0;

        long position = this.mPlayer.getCurrentPosition();
        long duration = this.mPlayer.getCachedDuration();
        long percenatage = 0;

        // A zero or negative duration, or a position past the duration, leaves the result at 0
        // rather than dividing by zero or going above 100.
        if(duration > 0 && position <= duration)
            percenatage = position * 100 / duration;

        return percenatage;
    }
}
