package com.vallevel.rbtsdkui.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs after the delay RefreshUtility scheduled while a tune's activation is pending, and tells
 * the user's tunes screen to load its list again.
 */
public class PendingActivityRefreshWorker extends Worker {

    /** Posted on the EventBus when the tunes list should be loaded again. */
    public static class RefreshEventBus {
    }

    public PendingActivityRefreshWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        EventBus.getDefault().post(new RefreshEventBus());
        return Result.success();
    }
}
