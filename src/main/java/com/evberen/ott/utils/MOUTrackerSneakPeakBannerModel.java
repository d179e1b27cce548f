/*
 * Tracks seconds of actual playback for a SneakPeakPagerBanner by polling it every three seconds
 * on its own thread, then reports them on stop. start stamps the clock and starts the thread once.
 * Each poll maps a change in the banner's isPlaying to startVideoTime, pausedAt or resumedAt, and
 * each pausedAt adds the closed segment to totalPlayedTime. stoppedAt shares the object's monitor
 * with the poll; it closes any open segment and ends the loop. When a context is given, it also
 * works out whether the current user holds packages, then sends seconds and percentage to
 * moviesEventVideoStopped and clears the static counters.
 */
package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.viewmodels.SneakPeakPagerBanner;
import com.evberen.ottsdk.model.User;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class MOUTrackerSneakPeakBannerModel {

    /**
     * Static fields, shared by every instance of this class; clearOnVideoStopped resets them for
     * all of them.
     */
    public static int bufferTimeinsec;
    public static int playCount;
    public static int pauseCount;
    public static int forwardCount;
    public static int backwardCount;
    public static int forwardTime;
    public static int backwardTime;
    /**
     * Null is allowed: the loop then never sees playback and getPlayedPercentage returns 0.
     */
    private SneakPeakPagerBanner mPlayer;
    private boolean isPlaying = false;
    private boolean isStarted = false;
    private boolean playerClosed = false;
    private long currentTime = 0;
    private long pausedAt = 0;
    private long playedTime = 0;
    private long totalPlayedTime = 0;

    private Thread monitoringThread = null;

    public MOUTrackerSneakPeakBannerModel(SneakPeakPagerBanner mPlayer) {
        this.mPlayer = mPlayer;
    }

    private final Runnable monitoringRunnaable = () -> {
        try {
            while (!playerClosed) {
                CustomLog.d("MOUTracker", "MOU monitoring thread is running");
                // Queried before locking, so the banner call is made without holding the monitor
                // stoppedAt needs.
                boolean currentPlayingState = isPlaying();
                //here the player status is managed.
                synchronized (MOUTrackerSneakPeakBannerModel.this) {
                // Rechecked under the lock because stoppedAt may have finished while this thread
                // waited; a poll after that must not touch the totals.
                if (playerClosed) {
                    break;
                }
                // The first playing poll resets all totals through startVideoTime and marks the
                // tracker started, so anything counted since start() before that moment is
                // dropped.
                if(!isStarted){
                    if(currentPlayingState) {
                        startVideoTime();
                        isStarted = true;
                        isPlaying = true;
                        CustomLog.d("MOUTracker", "player started");
                    }
                }
                // A pause needs currentPlayingState false and a resume needs it true, so each pass
                // records at most one transition.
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

                // The three-second sleep sets the resolution: a change is noticed up to three
                // seconds after it happens.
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

    public void pausedAt(){
        pausedAt = System.currentTimeMillis();
        // Whole-second truncation of both stamps: currentTime 20,400 ms and pausedAt 23,300 ms
        // give 23 - 20 = 3 seconds. Calling it again without resumedAt counts from the same
        // currentTime a second time.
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
     * Guarded by the thread field, so only the first call stamps the clock and starts polling.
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
     * The summed seconds plus one; an empty session still reports 1.
     */
    public long getTotalPlayedTime(){
        CustomLog.d("MOUTracker","checktime Player closed total time is in minutes"+ TimeUnit.SECONDS.toMinutes(totalPlayedTime));
        return totalPlayedTime+1;
    }

    /**
     * 179 counted seconds become 180 and give 3 minutes; 178 become 179 and give 2.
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
     * Synchronized with the polling block, so closing the segment and setting playerClosed cannot
     * interleave with a poll.
     */
    public synchronized void stoppedAt(String languageCode, Context context, String videoUrl, String videoTitle, String videoType, int videoTimeDuration, int streamingMinDuration,String planName, String categoryName
            , String sourcedevice, String streamingQuality, String additionalParameter, String videoPage
            , String prefix, String letterFirst, boolean channelPartnerWatchite, boolean adFree, String adType
            , int timeElapsed, String eventNumber, String userId, String providerName, boolean isPyw, String sessionType
            , boolean isStumblePost, String stumbleCategory) {

        if (isPlaying) {
            pausedAt();
        }

        CustomLog.e("ELAPSED_TIME_MOU","Content totalPlayedTimeInSec : " + getTotalPlayedTime());

        // The loop exits at its next check, without sleeping again if it is waiting on the lock.
        playerClosed = true;
        CustomLog.d("MOUTracker","before paused/totalPlayedTime calc stoppedAt ptimeInMinutes: " + getTotalPlayedTimeInMinutes()+" ptimeInSec: "+ (getTotalPlayedTimeInSeconds() % 60));
        if(isPlaying) {
            pausedAt();
            getTotalPlayedTime();
        }else {
            getTotalPlayedTime();
        }
        CustomLog.d("MOUTracker","after paused/totalPlayedTime calc stoppedAt ptimeInMinutes: " + getTotalPlayedTimeInMinutes()+" ptimeInSec: "+ getTotalPlayedTimeInSeconds());
        // A null context skips only the property map; the event below is sent either way.
        if (context != null) {

            HashMap<String, Object> props1 = new HashMap<>();

            User userData = CurrentUserHolder.getCurrentUser();
            boolean isProUser = false;
            // Pro only when a current user exists with a non-null, non-empty package list; a null
            // user or null or empty packages give non pro.
            if (userData != null && userData.getPackages() != null && userData.getPackages().size() > 0)
                isProUser = true;
            props1.put("streamer type", isProUser ? "pro" : "non pro");
            props1.put("content tag", videoPage);


        }

        // Seconds and percentage are evaluated here, after any open segment was closed above.
        CleverTap.moviesEventVideoStopped(false, false, languageCode, "", "", videoUrl, videoTitle
                , videoType, videoTimeDuration,streamingMinDuration , planName, categoryName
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

    public long getPlayedPercentage() {
        if (mPlayer == null)
            return 0;

        // Position and duration are int here.
        int position = this.mPlayer.getCurrentPosition();
        int duration = this.mPlayer.getCachedDuration();
        long percenatage = 0;

        // The 100L turns the multiplication into long math, so a position of 30,000,000 times 100
        // does not overflow int. With no position check, a position past the duration gives more
        // than 100, for example 120 of 100 gives 120.
        if(duration > 0)
            percenatage = position * 100L / duration;
        return percenatage;
    }

}
