/*
 * Queues analytics events as JSON text in a single SQLite table and hands them back in batches.
 * storeObject appends a row stamped with the current time. fetchEvents reads the oldest rows and
 * keys them by the id of the last row returned, and cleanupEventsFromLastId then removes rows up
 * to that id; cleanupStaleEvents drops rows older than an age cutoff. Each public method closes
 * the helper in finally, so every call reopens the database. An SQLiteException during a store or
 * a cleanup deletes the database file and every queued row with it, and the next open recreates
 * the table.
 */
package com.jalrilin.analytics_unified;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DBHelper {
    private static final String DATABASE_NAME = "my_analytics";
    private static final int DATABASE_VERSION = 1;

    /**
     * These are negative return codes from storeObject, kept apart from the row counts, which are
     * never negative, that it returns on success.
     */
    private static final int DB_UPDATE_ERROR = -1;
    private static final int DB_OUT_OF_MEMORY_ERROR = -2;

    private final DatabaseHelper dbHelper;

    DBHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    DBHelper(Context context, String dbName) {
        dbHelper = new DatabaseHelper(context, dbName);
    }

    protected int storeObject(JSONObject object, Table table) {
        // belowMemThreshold returns true when storing is allowed, so this branch runs only when
        // the file is over its size cap.
        if (!belowMemThreshold()) {
            LogManager.logError("There is not enough space left on the device to store data, data discarded");
            return DB_OUT_OF_MEMORY_ERROR;
        }

        String tableName = table.getName();

        int count;
        Cursor cur = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(KEY_DATA, object.toString());
            cv.put(KEY_CREATED_AT, System.currentTimeMillis());
            db.insert(tableName, null, cv);
            // Counts rows after the insert, so the result is the queue length including the new
            // row; for example, it returns 4 when three rows were already stored.
            cur = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cur.moveToFirst();
            count = cur.getInt(0);
        } catch (SQLiteException e) {
            LogManager.logError("Error adding data to table " + tableName + " Recreating DB");

            // The cursor is closed and set to null here so that the finally block does not close
            // it a second time.
            if (cur!= null) {
                cur.close();
                cur = null;
            }

            dbHelper.deleteDatabase();

            count = DB_UPDATE_ERROR;
        } finally {

            if (cur != null) {
                cur.close();
            }
            // Closing after each call releases the connection; the next getWritableDatabase call
            // opens it again.
            dbHelper.close();
        }

        return count;
    }

    protected void cleanupEventsFromLastId(String last_id, Table table) {
        String tableName = table.getName();

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes every row whose id is at or below last_id, the key that fetchEvents returns.
            // Rows added later have larger AUTOINCREMENT ids and stay.
            db.delete(tableName, "_id <= " + last_id, null);
        } catch (SQLiteException e) {
           LogManager.logError("Error removing sent data from table "
                    + tableName + " Recreating DB");

            deleteDB();
        } finally {
            dbHelper.close();
        }
    }

    void cleanupStaleEvents(Table table) {
        // 120 hours in milliseconds is 60*60*1000*120 = 432,000,000, which still fits in an int
        // before it is subtracted from the long clock value.
        long _120HoursAgo = System.currentTimeMillis() - 60 * 60 * 1000 * 120;
        String tableName = table.getName();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // created_at holds the insert time from System.currentTimeMillis, so rows stored at or
            // before the cutoff are removed.
            db.delete(tableName, "created_at <= " + _120HoursAgo, null);
        } catch (SQLiteException e) {

           LogManager.logErrorWithThrowable("Error removing stale event records from " + tableName + ". Recreating DB.", e);
            deleteDB();
        } finally {

            dbHelper.close();
        }
    }

    private void deleteDB() {
        dbHelper.deleteDatabase();
    }

    JSONObject fetchEvents(Table table, int limit) {
        JSONArray events = new JSONArray();
        String last_id = null;
        Cursor cur = null;

        String tableName = table.getName();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Takes the oldest rows first by insert time, at most limit rows.
            cur = db.rawQuery("SELECT * FROM " + tableName + " ORDER BY " + KEY_CREATED_AT + " ASC LIMIT " + limit, null);

            while (cur.moveToNext()) {
                // Keeps only the final row's id, so last_id ends up as the id of the last row in
                // this batch.
                if (cur.isLast()) {
                    last_id = cur.getString(cur.getColumnIndex("_id"));
                }

                // A row whose data does not parse is left out of the array, and the loop goes on
                // with the next row.
                try {
                    JSONObject eventJSON = new JSONObject(cur.getString(cur.getColumnIndex(KEY_DATA)));
                    events.put(eventJSON);
                } catch (JSONException e) {

                }
            }
        } catch (SQLiteException e) {

          LogManager.logErrorWithThrowable("Could not fetch records out of database " + tableName + ".", e);
            last_id = null;
        } finally {

            dbHelper.close();
            if (cur != null) {
                cur.close();
            }
        }

        // The result has a single key, the last row's id, mapped to the parsed events. For
        // example, rows 3, 4 and 5 with a limit of 2 give {"4": [event3, event4]}. No rows, or a
        // query error, give null.
        if (null != last_id) {
            JSONObject ret = new JSONObject();
            try {
                ret.put(last_id, events);
            } catch (JSONException e) {
                ret = null;
            }
            return ret;
        }

        return null;
    }

    protected enum Table {
        EVENTS("events");

        private final String tableName;

        Table(String tableName) {
            this.tableName = tableName;
        }

        public String getName() {
            return tableName;
        }
    };

    private boolean belowMemThreshold() {
        return dbHelper.belowMemThreshold();
    }


    private final static String KEY_DATA = "data";
    private final static String KEY_CREATED_AT = "created_at";

    /**
     * AUTOINCREMENT makes ids keep rising; SQLite does not reuse them after rows are deleted.
     */
    private static final String CREATE_EVENTS_TABLE =
            "CREATE TABLE " + Table.EVENTS.getName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_DATA + " STRING NOT NULL, " +
                    KEY_CREATED_AT + " INTEGER NOT NULL);";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * This is the size cap in bytes, 20 × 1024 × 1024 (20 MiB), compared with the file length
         * below.
         */
        private final int DB_LIMIT = 20971520;
        private final File databaseFile;

        DatabaseHelper(final Context context, final String dbName) {
            super(context, dbName, null, DATABASE_VERSION);
            databaseFile = context.getDatabasePath(dbName);
        }


        public void deleteDatabase() {
            // Closes open connections before removing the file; the next open finds no file and
            // runs onCreate to rebuild the table.
            close();
            databaseFile.delete();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogManager.logInfo("Creating DB");
            db.execSQL(CREATE_EVENTS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogManager.logInfo("Recreating DB on upgrade");
            String tableName = Table.EVENTS.getName();
            // Dropping the table before recreating it discards every stored event whenever
            // DATABASE_VERSION rises.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            db.execSQL(CREATE_EVENTS_TABLE);
        }

        public boolean belowMemThreshold() {
            if (databaseFile.exists()) {
                // The cap is the larger of the volume's usable space and DB_LIMIT. For example, a
                // 30 MiB file with 10 MiB free exceeds the 20 MiB cap and gives false; with 100
                // MiB free the cap becomes 100 MiB and it gives true.
                final long maxSpace = Math.max(databaseFile.getUsableSpace(), DB_LIMIT);
                return (maxSpace < databaseFile.length()) ? false : true;
            }
            // No file yet means nothing is stored, so storing is allowed.
            return true;
        }
    }
}
