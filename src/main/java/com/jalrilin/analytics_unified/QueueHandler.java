/*
 * Stores analytics events in a local database table, schedules their upload, and hands queued
 * events back to the uploader in batches through a cursor. queueEvent moves work onto the
 * AnalyticsHandler async path. processEvent then writes the event to the EVENTS table and re-arms
 * a one-second delayed flush on the main-looper handler, so a burst of events leads to one
 * UploadManager.flushQueueAsync call. getQueuedEvents takes the previous batch's cursor back, so
 * the adapter can clean up what was last fetched before reading the next batch. All database work
 * goes through one lazily created DBHelper and is serialized on the shared lock object.
 */
package com.jalrilin.analytics_unified;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueueHandler {
    /**
     * Monitor held by every read and write of the queue. It also guards the lazy creation of
     * dbAdapter, because loadDBAdapter is only called while it is held.
     */
    private static final Boolean lock = true;
    /**
     * Created once and reused so that removeCallbacks can find an already pending flush. It keeps
     * the Context passed on the first schedule.
     */
    private static Runnable uploadManagerRunnable = null;
    private static DBHelper dbAdapter;

    /**
     * Returns at once. Storing the event and scheduling the flush run later through
     * postAsyncSafely, so the caller never touches the database.
     */
    public static void queueEvent(final Context context, final JSONObject event, final int event_type)
    {
        AnalyticsHandler.postAsyncSafely("queueEvent", new Runnable() {
            @Override
            public void run() {
                addToQueue(context,event,event_type);
            }
        });
    }

    /**
     * Performs tasks for adding events to queue and flushing queue.
     */
    static void addToQueue(final Context context,final JSONObject object,final int event_type){
        processEvent(context,object,event_type);
    }

    private static void processEvent(final Context context,final JSONObject object,final int event_type){
        // Catching Throwable keeps a database or scheduling failure from escaping into the async
        // runner. The event is then only logged, and no flush is scheduled for it.
        synchronized (lock) {
            try {
                queueEventToDB(context,object,event_type);
                scheduleQueueFlush(context);
            } catch (Throwable e) {
                LogManager.logErrorWithThrowable("FATAL: Queuing events failed!", e);
            }
        }
    }

    private static void queueEventToDB(final Context context,final JSONObject object,final int event_type) {
        synchronized (lock) {
            DBHelper adapter = loadDBAdapter(context);
            DBHelper.Table table = DBHelper.Table.EVENTS;
            // Only a positive result from storeObject is logged; zero or a negative value passes
            // without a log line.
            long numRowsInDB = adapter.storeObject(object, table);

            if ( numRowsInDB > 0 ) {
                LogManager.logInfo("Queued event to DB table " + table + ": " + object.toString());
            }
        }
    }

    /**
     * On first use the helper is built and stale EVENTS rows are cleaned once per process. Later
     * calls return the same instance.
     */
    private static DBHelper loadDBAdapter(Context context) {
        if (dbAdapter == null) {
            dbAdapter = new DBHelper(context);
            dbAdapter.cleanupStaleEvents(DBHelper.Table.EVENTS);
        }

        return dbAdapter;
    }

    private static void scheduleQueueFlush(final Context context) {
        if ( uploadManagerRunnable == null ) {
            uploadManagerRunnable = new Runnable() {
                @Override
                public void run() {
                    UploadManager.flushQueueAsync(context);
                }
            };
        }

        // Removing before posting makes the flush a debounce. For example, an event arriving 0.6 s
        // after the previous one pushes the upload to 1 s after the newer event.
        AnalyticsHandler.getHandlerUsingMainLooper().removeCallbacks(uploadManagerRunnable);
        AnalyticsHandler.getHandlerUsingMainLooper().postDelayed(uploadManagerRunnable, 1000L);
        LogManager.logInfo("Scheduling delayed queue flush on main event loop");
    }
    public static QueueCursor getQueuedEvents(final Context context, final int limit, final QueueCursor cursor) {
            return QueueHandler.getQueuedDBEvents(context, limit, cursor);
    }

    private static QueueCursor getQueuedDBEvents( final Context context, final int limit, final QueueCursor cursor) {
        QueueCursor returnObject = null;

        synchronized (lock) {
            DBHelper adapter = loadDBAdapter(context);

            DBHelper.Table tableName = DBHelper.Table.EVENTS;

            // The previous cursor chooses the table and, through its lastId, what
            // cleanupEventsFromLastId works on before the next fetch. With a null cursor nothing
            // is cleaned up and EVENTS is read.
            if (cursor != null) {
                tableName = cursor.tableName;
            }

            if (cursor != null) {
                adapter.cleanupEventsFromLastId(cursor.lastId, cursor.tableName);
            }

            QueueCursor newCursor = new QueueCursor();
            newCursor.tableName = tableName;

            newCursor = updateCursorForDBObject(
                    adapter.fetchEvents(tableName, limit),
                    newCursor
            );

            // If nothing was fetched, reset the cursor and fetch from the EVENTS table again
            if ( newCursor.isEmpty() && tableName.equals(DBHelper.Table.EVENTS) ) {
                tableName = DBHelper.Table.EVENTS;
                newCursor.resetForTableName(tableName);

                newCursor = updateCursorForDBObject(
                        adapter.fetchEvents(tableName, limit),
                        newCursor
                );
            }

            returnObject = newCursor;
        }
        // Callers get null rather than an empty cursor, so a null result means nothing was
        // fetched.
        if ( returnObject.isEmpty() ) {
            returnObject = null;
        }

        return returnObject;
    }

    /**
     * Only the first key of the fetched object is used. For {"42": [a, b]} the cursor gets lastId
     * "42" and a two-item data array. If that value is not a JSON array, both fields are cleared
     * and the cursor is empty. A null or keyless object leaves the cursor unchanged.
     */
    private static QueueCursor updateCursorForDBObject(JSONObject object, QueueCursor cursor) {
        if ( object != null ) {
            Iterator<String> iterator = object.keys();

            if (iterator.hasNext()) {
                String lastId = iterator.next();
                cursor.lastId = lastId;
                try {
                    cursor.data = object.getJSONArray(lastId);
                } catch (JSONException e) {
                    cursor.lastId = null;
                    cursor.data = null;
                }
            }
        }

        return cursor;
    }
    /**
     * Batch handle returned to the uploader. Its table and lastId are private and are only read
     * back here, when the cursor is passed into the next getQueuedEvents call.
     */
    public static final class QueueCursor {
        private DBHelper.Table tableName;
        private JSONArray data;
        private String lastId;
        public JSONArray getData() { return this.data; }

        /**
         * Empty means no id, no array, or an array with zero items.
         */
        public Boolean isEmpty() {
            return this.lastId == null || this.data == null || this.data.length() <= 0;
        }

        private void resetForTableName(DBHelper.Table tableName) {
            this.tableName = tableName;
            this.data = null;
            this.lastId = null;
        }

        @Override
        public String toString() {
            if ( isEmpty() ) {
                return "tableName: " + tableName + " | numItems: 0";
            } else {
                return "tableName: " + tableName + " | lastId: " + lastId + " | numItems: " + data.length() + " | items: " + data.toString();
            }
        }
    }
}
