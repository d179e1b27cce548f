/*
 * Stores and reads offline track download records in one SQLite table through the Android
 * open-helper lifecycle. Inserts, updates and deletes are keyed by track_id, and queries filter by
 * container id or container type and sort by title or download time. Every method opens the
 * writable database, runs one statement inside use so the database is closed afterwards, and
 * catches any exception. Query methods map each cursor row through convertEntryFromCursor and
 * return null on failure, while write methods return false or nothing.
 */
package com.android.player.offlinedl

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import kotlin.io.use

/**
 * The context is passed straight to SQLiteOpenHelper, which opens or creates OfflineTracks.db at
 * the version below and calls onCreate, onUpgrade or onDowngrade as needed.
 */
class OfflineDataBaseHelper(context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * Changing this number in either direction makes the helper call onUpgrade or onDowngrade,
         * and both drop every stored row.
         */
        const val DATABASE_VERSION = 3
        const val DATABASE_NAME = "OfflineTracks.db"
        /**
         * track_id is the INTEGER PRIMARY KEY, so a second insert with an existing id fails. The
         * ref_1 to ref_4 columns are created here but are never written or read in this class.
         */
        private const val SQL_CREATE_ENTRIES = "CREATE TABLE offlinetracks (track_id INTEGER PRIMARY KEY," +
                "track_title TEXT," +
                "track_sub_title TEXT," +
                "track_img TEXT," +
                "track_dl_path TEXT," +
                "track_dl_time INTEGER," +
                "container_id TEXT," +
                "container_type TEXT," +
                "container_name TEXT," +
                "container_img TEXT," +
                "dl_state TEXT," +
                "download_source TEXT," +
                "ref_1 TEXT," +
                "ref_2 TEXT," +
                "ref_3 TEXT," +
                "ref_4 TEXT)"

        private const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS offlinetracks"
    }


    /**
     * Runs only when the database file has no schema yet, and creates the single offlinetracks
     * table.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
    }

    /**
     * Drops the table and rebuilds it instead of migrating it, so every downloaded-track record is
     * lost whenever the version changes.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(SQL_DELETE_ENTRIES)
        onCreate(db)
    }

    /**
     * Handles a lower stored version the same way as an upgrade, so it also wipes all rows.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Returns true only when SQLite reports a new row id. Any failure returns false, including an
     * exception when the database is opened.
     */
    fun insertOfflineTableEntry(entry: OfflineDLPojo): Boolean {
        try {
            writableDatabase.use { db ->
                val values = ContentValues()
                // The ref_ columns are left out, so a new row stores NULL in them.
                values.put("track_id", entry.trackId)
                values.put("track_title", entry.trackTitle)
                values.put("track_sub_title", entry.trackSubTitle)
                values.put("track_img", entry.trackImg)
                values.put("track_dl_path", entry.trackDlPath)
                values.put("track_dl_time", entry.trackDlTime)
                values.put("container_id", entry.containerId)
                values.put("container_type", entry.containerType)
                values.put("container_name", entry.containerName)
                values.put("container_img", entry.containerImg)
                values.put("dl_state", entry.dlState)
                values.put("download_source", entry.downloadSource)

                // Insert the new row, returning the primary key value of the new row
                val status = db.insert("offlinetracks", null, values)
                // insert returns -1 instead of throwing when a row cannot be written, for example
                // on a duplicate track_id, so this maps that case to false.
                return status != -1L
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns every row in the order chosen by type, and returns null if the database call throws.
     */
    fun getAllTracksFromOfflineTable(type: SortType): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val sortOrder = when (type) {
                    // Sorts by the raw column with the default collation, so uppercase titles sort
                    // before lowercase ones, unlike the NOCASE container query below.
                    SortType.TITLE_ASC -> {
                        "track_title ASC"
                    }
                    SortType.TITLE_DESC -> {
                        "track_title DESC"
                    }
                    SortType.DATE_ASC -> {
                        "track_dl_time ASC"
                    }
                    SortType.DATE_DESC -> {
                        "track_dl_time DESC"
                    }
                    else -> {
                        null
                    }
                }
                // A null sort order leaves the row order to SQLite.
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, null, null,
                    null, null, sortOrder)
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                // The cursor is closed before the list is returned, so callers receive plain
                // objects and no open cursor.
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Filters rows by container and sorts them by download time: true gives oldest first and false
     * gives newest first. On an exception this method returns null without printing the stack
     * trace.
     */
    fun getTracksBySortedTimeOfContainerTypeFromOfflineTable(containerType: String, containerId: String, order: Boolean): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val selection: String
                val selectionArgs: Array<out String>
                // The type "song" selects every song row and ignores containerId. Any other type
                // must match both container_id and container_type, e.g. ("album", "7") matches
                // only rows with container_id 7 of type album.
                if (containerType != "song") {
                    selection = "container_id =? AND container_type=?"
                    selectionArgs = arrayOf(containerId, containerType)
                } else {
                    selection = "container_type =?"
                    selectionArgs = arrayOf(containerType)
                }
                val sortOrder = if (order) {
                        "track_dl_time ASC"
                    } else if (!order) {
                        "track_dl_time DESC"
                    } else {
                        null
                    }
                // track_dl_time is stored as INTEGER, so ASC sorts numerically and a smaller
                // stored time comes first.
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, selection, selectionArgs,
                    null, null, sortOrder)
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Works like the time-sorted version above but orders by track_title: true gives A to Z and
     * false gives Z to A.
     */
    fun getTracksBySortedTitleOfContainerTypeFromOfflineTable(containerType: String, containerId: String, order: Boolean): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val selection: String
                val selectionArgs: Array<out String>
                // The "song" rule is the same as in the time-sorted query, so containerId is
                // ignored for songs.
                if (containerType != "song") {
                    selection = "container_id =? AND container_type=?"
                    selectionArgs = arrayOf(containerId, containerType)
                } else {
                    selection = "container_type =?"
                    selectionArgs = arrayOf(containerType)
                }
                val sortOrder = if (order) {
                    "track_title ASC"
                } else if (!order) {
                    "track_title DESC"
                } else {
                    null
                }
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, selection, selectionArgs,
                    null, null, sortOrder)
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Matches container_id only, with no type filter and no ORDER BY, so tracks from containers of
     * different types that share an id are returned together in SQLite's order.
     */
    fun getTracksFromContainerFromOfflineTable(id: String): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val selection = "container_id =?"
                val selectionArgs = arrayOf(id)
                // Selection arguments are bound as strings, and SQLite's column affinity lets them
                // match the TEXT container_id values.
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, selection, selectionArgs,
                    null, null, null)
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns one row per distinct container_id of the given type, so the result lists containers,
     * not tracks.
     */
    fun getAllContainersByTypeFromOfflineTable(type: String): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val cursor = db.rawQuery("SELECT * from offlinetracks WHERE " +
                        "container_type = ? GROUP BY " +
                        "container_id", arrayOf(type))
                // With GROUP BY and SELECT *, SQLite takes the non-grouped columns such as the
                // track fields from one row of each group, so only the container fields should be
                // relied on.
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Groups rows into one per container like the method above, then sorts the grouped rows by the
     * column named in row_name. COLLATE NOCASE makes "abc" and "ABC" compare equal for ordering.
     */
    fun getAllContainersByTypeAsSortedFromOfflineTable(type: String, row_name: String, order : Boolean): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val query = if (order) {
                    "SELECT * FROM (" +
                            "SELECT * from offlinetracks WHERE " +
                            "container_type = ? GROUP BY " +
                            "container_id)" +
                            " ORDER BY " + row_name + " COLLATE NOCASE ASC"
                } else {
                    "SELECT * FROM (" +
                            "SELECT * from offlinetracks WHERE " +
                            "container_type = ? GROUP BY " +
                            "container_id)" +
                            " ORDER BY " + row_name + " COLLATE NOCASE DESC"
                }
                // Only the container type is passed as a bound argument, while row_name becomes
                // part of the SQL text.
                val cursor = db.rawQuery(query, arrayOf(type))
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns every track whose container_type equals type, in SQLite's order and without
     * grouping.
     */
    fun getAllTracksByTypeFromOfflineTable(type: String): ArrayList<OfflineDLPojo>? {
        return try {
            writableDatabase.use { db ->
                val selection = "container_type =?"
                val selectionArgs = arrayOf(type)
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, selection, selectionArgs,
                    null, null, null)
                val rowData: ArrayList<OfflineDLPojo> = ArrayList()
                while (cursor.moveToNext()) {
                    rowData.add(convertEntryFromCursor(cursor))
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * track_id is the primary key, so at most one row can match. The result is that row or null,
     * and an exception also gives null.
     */
    fun getTrackFromOfflineTable(id: String): OfflineDLPojo? {
        var rowData: OfflineDLPojo? = null
        return try {
            writableDatabase.use { db ->
                val selection = "track_id =?"
                val selectionArgs = arrayOf(id)
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, selection, selectionArgs,
                    null, null, null)
                // The loop keeps the last row read, which with a unique key is the only row.
                while (cursor.moveToNext()) {
                    rowData = convertEntryFromCursor(cursor)
                }
                cursor.close()
                rowData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the stored download path for the track, or an empty string when no row matches, when
     * the path is null, or when the query throws.
     */
    fun isTrackAvailableOfflineAndGetEncryptedPath(id: String): String {
        var path = ""
        try {
            writableDatabase.use { db ->
                val selection = "track_id =?"
                val selectionArgs = arrayOf(id)
                val cursor = db.query("offlinetracks", OfflineTrackDBCols.SELECT_ALL_COL, selection, selectionArgs,
                    null, null, null)
                while (cursor.moveToNext()) {
                    // The whole row is converted just to read its path, so a missing path column
                    // leaves the default value from OfflineDLPojo.
                    path = convertEntryFromCursor(cursor).trackDlPath?.toString() ?: ""
                }
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }

    /**
     * Applies a partial update to the row with the entry's track_id. Only non-empty strings and a
     * non-zero download time overwrite stored values, so this method cannot clear a column to
     * empty or zero.
     */
    fun updateOfflineTableEntry(entry: OfflineDLPojo) {
        try {
            writableDatabase.use { db ->
                val values = ContentValues()
                // TextUtils.isEmpty is true for both null and "", so the !! below runs only on a
                // non-null value.
                if(!TextUtils.isEmpty(entry.trackTitle))
                    values.put("track_title", entry.trackTitle!!)
                if(!TextUtils.isEmpty(entry.trackSubTitle))
                    values.put("track_sub_title", entry.trackSubTitle!!)
                if(!TextUtils.isEmpty(entry.trackImg))
                    values.put("track_img", entry.trackImg!!)
                if(!TextUtils.isEmpty(entry.trackDlPath))
                    values.put("track_dl_path", entry.trackDlPath!!)
                // 0 works as "not set" here, so a real download time of 0 is never stored by an
                // update.
                if(entry.trackDlTime != 0L)
                    values.put("track_dl_time", entry.trackDlTime)
                if(!TextUtils.isEmpty(entry.containerId))
                    values.put("container_id", entry.containerId!!)
                if(!TextUtils.isEmpty(entry.containerType))
                    values.put("container_type", entry.containerType!!)
                if(!TextUtils.isEmpty(entry.containerName))
                    values.put("container_name", entry.containerName!!)
                if(!TextUtils.isEmpty(entry.containerImg))
                    values.put("container_img", entry.containerImg!!)
                if(!TextUtils.isEmpty(entry.dlState))
                    values.put("dl_state", entry.dlState!!)
                if(!TextUtils.isEmpty(entry.downloadSource))
                    values.put("download_source", entry.downloadSource!!)
                val selection = "track_id =?"
                // The row is found only by track_id. If no row matches, update changes nothing and
                // no error is reported.
                val selectionArgs = arrayOf(entry.trackId)

                // When every field was skipped, values is empty and Android's update throws
                // IllegalArgumentException, which the catch below prints.
                db.update("offlinetracks", values, selection, selectionArgs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes the row with this track_id. A missing id deletes nothing, and failures are only
     * printed.
     */
    fun deleteOfflineTableEntry(id: String) {
        try {
            writableDatabase.use { db ->
                val selection = "track_id =?"
                val selectionArgs = arrayOf(id)
                // The number of deleted rows is discarded, so callers cannot tell whether a row
                // existed.
                db.delete("offlinetracks", selection, selectionArgs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //---------------------------------------------Converters--------------------------------------

    private fun convertEntryFromCursor(cursor: Cursor): OfflineDLPojo {
        // Starts from a default OfflineDLPojo, so any column that fails to read keeps that default
        // value.
        val entry = OfflineDLPojo()
        try {
            // Each column is read in its own try, so a missing column or an incompatible value
            // skips only that field. getString on the INTEGER track_id returns its text form, e.g.
            // 42 becomes "42".
            entry.trackId = cursor.getString(cursor.getColumnIndexOrThrow("track_id"))
        } catch (e : Exception) {}
        try {
            entry.trackTitle = cursor.getString(cursor.getColumnIndexOrThrow("track_title"))
        } catch (e : Exception) {}
        try {
            entry.trackSubTitle = cursor.getString(cursor.getColumnIndexOrThrow("track_sub_title"))
        } catch (e : Exception) {}
        try {
            entry.trackImg = cursor.getString(cursor.getColumnIndexOrThrow("track_img"))
        } catch (e : Exception) {}
        try {
            entry.trackDlPath = cursor.getString(cursor.getColumnIndexOrThrow("track_dl_path"))
        } catch (e : Exception) {}
        try {
            // getLong is used because track_dl_time is declared INTEGER. A NULL stored value reads
            // as 0, which matches the update rule that treats 0 as unset.
            entry.trackDlTime = cursor.getLong(cursor.getColumnIndexOrThrow("track_dl_time"))
        } catch (e : Exception) {}
        try {
            entry.containerId = cursor.getString(cursor.getColumnIndexOrThrow("container_id"))
        } catch (e : Exception) {}
        try {
            entry.containerName = cursor.getString(cursor.getColumnIndexOrThrow("container_name"))
        } catch (e : Exception) {}
        try {
            entry.containerType = cursor.getString(cursor.getColumnIndexOrThrow("container_type"))
        } catch (e : Exception) {}
        try {
            entry.containerImg = cursor.getString(cursor.getColumnIndexOrThrow("container_img"))
        } catch (e : Exception) {}
        try {
            entry.dlState = cursor.getString(cursor.getColumnIndexOrThrow("dl_state"))
        } catch (e : Exception) {}
        try {
            entry.downloadSource = cursor.getString(cursor.getColumnIndexOrThrow("download_source"))
        } catch (e : Exception) {}
        // The same converter serves the plain queries and the grouped raw queries, so it looks up
        // columns by name instead of by position.
        return entry
    }
}
