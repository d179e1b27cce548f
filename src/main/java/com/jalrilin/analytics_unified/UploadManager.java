package com.jalrilin.analytics_unified;

import android.content.Context;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the queued events, a batch at a time, on the SDK's executor. Each batch leaves the queue
 * once the next one is read; an event whose post fails is retried by ServerUtil.
 */
final class UploadManager {

    private static final int BATCH = 50;

    private UploadManager() {
    }

    static void flushQueueAsync(final Context context) {
        AnalyticsHandler.postAsyncSafely("flushQueue", new Runnable() {
            @Override
            public void run() {
                flushQueue(context);
            }
        });
    }

    private static void flushQueue(Context context) {
        QueueHandler.QueueCursor cursor = null;
        while ((cursor = QueueHandler.getQueuedEvents(context, BATCH, cursor)) != null) {
            JSONArray events = cursor.getData();
            for (int i = 0; i < events.length(); i++) {
                try {
                    ServerUtil.postData(context, events.getJSONObject(i).toString(), 3, null);
                } catch (JSONException e) {
                    LogManager.logErrorWithThrowable("A queued event isn't JSON", e);
                }
            }
            LogManager.logInfo("Flushed " + cursor);
        }
    }
}
