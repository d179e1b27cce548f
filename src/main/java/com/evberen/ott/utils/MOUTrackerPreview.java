/*
 * Counts the seconds a PartnerAutoplayBannerModel spends playing, polling it every three seconds
 * on a background thread and reporting the total when stoppedAt is called. start stamps the clock
 * and launches the thread once. Each poll compares the model's isPlaying with the tracked flag and
 * calls pausedAt or resumedAt on a change, and pausedAt adds the closed segment to
 * totalPlayedTime. stoppedAt locks the same monitor as the poll, closes the open segment and stops
 * the loop. It then sends the seconds and position percentage to moviesEventVideoStopped and
 * zeroes the class-wide counters.
 */
package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.ott.viewmodels.PartnerAutoplayBannerModel;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MOUTrackerPreview {

    /**
     * One set of static counters for the whole class; stopping any instance zeroes them for all
     * instances.
     */
    public static int bufferTimeinsec;
    public static int playCount;
    public static int pauseCount;
    public static int forwardCount;
    public static int backwardCount;
    public static int forwardTime;
    public static int backwardTime;
    /**
     * isPlaying and hasPlayer tolerate null here, but currentPosition and cachedDuration
     * dereference it directly.
     */
    private PartnerAutoplayBannerModel mPlayer;
    private boolean isPlaying = false;
    private boolean isStarted = false;
    private boolean playerClosed = false;
    private long currentTime = 0;
    private long pausedAt = 0;
    private long playedTime = 0;
    private long totalPlayedTime = 0;

    private Thread monitoringThread = null;

    public MOUTrackerPreview(PartnerAutoplayBannerModel mPlayer) {
        this.mPlayer = mPlayer;
    }

    private final Runnable monitoringRunnaable = () -> {
        try {
            while (!playerClosed) {
                CustomLog.d("MOUTracker", "MOU monitoring thread is running");
                boolean currentPlayingState = isPlaying();
                // Holding the monitor keeps each poll's state changes from interleaving with the
                // synchronized stoppedAt; the player call above runs before the lock is taken.
                synchronized (MOUTrackerPreview.this) {
                // stoppedAt can close the tracker while this thread waits for the lock. Breaking
                // here keeps a late poll from opening or closing a segment after the event was
                // sent.
                if (playerClosed) {
                    break;
                }
                //here the player status is managed.
                if(!isStarted){
                    // Only the first poll that sees playback gets here. startVideoTime then zeroes
                    // the totals, so, for example, seconds folded in by a pause seen before
                    // playback first began are discarded.
                    if(currentPlayingState) {
                        startVideoTime();
                        isStarted = true;
                        isPlaying = true;
                        CustomLog.d("MOUTracker", "player started");
                    }
                }
                // At most one of this block and the resume block runs per pass, since they need
                // opposite player states; after the start block sets isPlaying, the resume test
                // fails.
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

                // State changes are sampled every three seconds, so up to three seconds of lag
                // land on the side of the previous state.
                Thread.currentThread().sleep(3000);
            }
        }catch (Exception e){

        }
    };

    /**
     * Protected, so a subclass override replaces the state the polling loop reads; a null player
     * counts as not playing.
     */
    protected boolean isPlaying(){
        if(mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * getPlayedPercentage checks this first because currentPosition and cachedDuration read
     * mPlayer without a null check.
     */
    protected boolean hasPlayer() {
        return mPlayer != null;
    }

    protected long currentPosition() {
        return mPlayer.getCurrentPosition();
    }

    protected long cachedDuration() {
        return mPlayer.getCachedDuration();
    }

    private void totalPlayedTime(){
        totalPlayedTime += playedTime;
        playedTime = 0;
        isPlaying = false;
        CustomLog.d("MOUTracker","checktime totalPlayedTime() totalPlayedTime in seconds "+totalPlayedTime);
        CustomLog.d("MOUTracker","checktime totalPlayedTime() totalPlayedTime in minutes "+TimeUnit.SECONDS.toMinutes(totalPlayedTime));
    }

    /**
     * Each timestamp is truncated to whole seconds before subtracting, so currentTime 5,999 ms and
     * a pause at 6,001 ms count as 6 - 5 = 1 second.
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
     * A second call finds the thread already set and does nothing.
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
     * Adds one to the summed seconds, so an empty session reports 1.
     */
    public long getTotalPlayedTime(){
        CustomLog.d("MOUTracker","checktime Player closed total time is in minutes"+ TimeUnit.SECONDS.toMinutes(totalPlayedTime));
        return totalPlayedTime+1;
    }

    /**
     * Whole minutes, rounded down, of getTotalPlayedTime: 59 counted seconds become 60, which
     * gives 1 minute.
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
     * Must follow start; the same lock as the polling block makes closing the segment and setting
     * playerClosed one step from the loop's point of view.
     */
    public synchronized void stoppedAt(Context context, String languageCode, String videoUrl, String videoTitle, String videoType, String videoQuality, int videoTimeDuration, int streamingMinDuration, String planName, String categoryName
            , String sourcedevice, String streamingQuality, String additionalParameter, String videoPage
            , String prefix, String letterFirst, boolean channelPartnerWatchite, boolean adFree, String adType
            , int timeElapsed, String eventNumber, String userId, String providerName, boolean isPyw, String sessionType
            , boolean isStumblePost, String stumbleCategory) {

        if (isPlaying) {
            pausedAt();
        }

        CustomLog.e("ELAPSED_TIME_MOU","Content totalPlayedTimeInSec : " + getTotalPlayedTime());

        // Once set, the loop exits at its next check, either under the lock or at the while test
        // after its sleep.
        playerClosed = true;
        CustomLog.d("MOUTracker","before paused/totalPlayedTime calc stoppedAt ptimeInMinutes: " + getTotalPlayedTimeInMinutes()+" ptimeInSec: "+ (getTotalPlayedTimeInSeconds() % 60));
        if(isPlaying) {
            pausedAt();
            getTotalPlayedTime();
        }else {
            getTotalPlayedTime();
        }
        CustomLog.d("MOUTracker","after paused/totalPlayedTime calc stoppedAt ptimeInMinutes: " + getTotalPlayedTimeInMinutes()+" ptimeInSec: "+ getTotalPlayedTimeInSeconds());

        // Seconds and percentage are read at call time, after any open segment was closed above.
        CleverTap.moviesEventVideoStopped(false, false, "", languageCode, videoUrl, videoTitle, videoType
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
     * Reads the player only through hasPlayer, currentPosition and cachedDuration, so subclass
     * overrides of those change the result.
     */
    public long getPlayedPercentage() {
        if (!hasPlayer())
            return 0;

        long position = currentPosition();
        long duration = cachedDuration();
        long percenatage = 0;

        // Position 30,000 of duration 120,000 gives 25; a non-positive duration or a position
        // beyond it gives 0.
        if(duration > 0 && position <= duration)
            percenatage = position * 100 / duration;

        return percenatage;
    }
}
