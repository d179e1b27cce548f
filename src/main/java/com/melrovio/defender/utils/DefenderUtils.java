/*
 * Runs a repeating background scan that collects all views under a root view every two seconds and
 * posts each result to a callback through a handler set beforehand. Static fields hold the worker
 * thread, its handler, the repeating task and the delivery handler, so they are shared by every
 * caller. Starting a scan first stops the previous one and quits its thread. Results are delivered
 * only after setHandler has supplied a handler.
 */
package com.melrovio.defender.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.melrovio.defender.Defender;

import java.util.List;

public class DefenderUtils {

    private static final long DELAY_MS = 2000L;
    private static Handler mHandler;
    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;
    private static Runnable currentTask;

    private void heavyComputation(final HeavyComputationCallback callback, View rootViewObject) {
        try
        {
            // Stopping first removes the queued task and quits the old thread, so a new scan does
            // not run beside an earlier one.
            stopCurrentTask();
            startNewTask(callback,rootViewObject);
        }
        catch(Exception ex)
        {

        }
    }

    private static void postResultToMainThread(List<View> result, final HeavyComputationCallback callback) {
        try
        {
            // With no delivery handler or no callback the result is dropped, but the scan still
            // reschedules itself.
            if (mHandler != null && callback != null) {
                mHandler.post(() -> callback.onSuccess(result));
            }

        }
        catch(Exception ex)
        {

        }
    }

    // Handler used to deliver results on the main thread
    public static void setHandler(Handler handler)
    {
        mHandler=handler;
    }


    private static void startNewTask(final HeavyComputationCallback callback, View rootViewObject) {
        try
        {
            backgroundThread = new HandlerThread("BackgroundProcessor");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
            currentTask = new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // After stopCurrentTask clears backgroundHandler, a run that still starts
                        // returns here without scanning or rescheduling.
                        if (backgroundHandler == null) return;
                        List<View> result = Defender.getAllViews(rootViewObject);
                        postResultToMainThread(result, callback);
                        scheduleNextRun();
                    }
                    catch(Exception ex)
                    {

                    }
                }

                private void scheduleNextRun() {
                    if (backgroundHandler != null) {
                        // Reposting the same Runnable with DELAY_MS repeats the scan every 2000
                        // ms, counted from the end of the previous run.
                        backgroundHandler.postDelayed(this, DELAY_MS);
                    }
                }
            };
            backgroundHandler.post(currentTask);
        }
        catch(Exception ex)
        {

        }
    }

    private static void stopCurrentTask() {
        try
        {
            if (backgroundHandler != null && currentTask != null) {
                backgroundHandler.removeCallbacks(currentTask);
            }
            if (backgroundThread != null) {
                // quit discards pending messages and ends the looper, so no later run executes on
                // this thread.
                backgroundThread.quit();
            }
            backgroundThread = null;
            backgroundHandler = null;
        }
        catch(Exception ex)
        {

        }
    }

}
