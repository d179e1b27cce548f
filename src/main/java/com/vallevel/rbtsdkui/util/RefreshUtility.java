/*
 * Schedules and cancels a delayed one-time background job that runs PendingActivityRefreshWorker;
 * both methods refer to it through the "activity_refresh" tag.
 */
package com.vallevel.rbtsdkui.util;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.widget.PendingActivityRefreshWorker;

import java.util.concurrent.TimeUnit;

public class RefreshUtility {

    public static void scheduleActivityRefresh() {
        int delayInSeconds = AppConfigurationValues.getActivityRefreshDelaySeconds();

        // The job waits the configured number of seconds and then runs only once a network
        // connection is available.
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(PendingActivityRefreshWorker.class)
                .setInitialDelay(delayInSeconds, TimeUnit.SECONDS)
                .setConstraints(networkConstraint)
                .addTag("activity_refresh")
                .build();

        // Each call enqueues a separate request; cancelActivityRefresh cancels every request
        // carrying the tag at once.
        WorkManager.getInstance()
                .enqueue(worker);
    }

    public static void cancelActivityRefresh() {
        WorkManager.getInstance()
                .cancelAllWorkByTag("activity_refresh");
    }

    public class WorkerTags {
    }
}
