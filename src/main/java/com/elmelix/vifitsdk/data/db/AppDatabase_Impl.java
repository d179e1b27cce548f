/*
 * Room's concrete AppDatabase. createOpenHelper gives the SQLite open helper a RoomOpenHelper
 * whose delegate creates the version 2 schema for a new file, checks the table against the entity
 * after opening or migrating, and passes lifecycle events to registered callbacks. stepsDao lazily
 * builds one StepsDao_Impl that all callers share, and clearAllTables empties StepsTable.
 */
package com.elmelix.vifitsdk.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.elmelix.vifitsdk.data.dao.StepsDao;
import com.elmelix.vifitsdk.data.dao.StepsDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so a StepsDao_Impl published by one thread is seen fully built by other threads in
  // stepsDao's unlocked check.
  private volatile StepsDao _stepsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; RoomOpenHelper compares it with the file's version to decide
    // between creating the schema, migrating it, or opening the file as it is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A fresh file gets isSynced straight away, so a new install never runs the 1 to 2
        // migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StepsTable` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stepCount` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `distance` REAL NOT NULL, `date` TEXT NOT NULL, `isSynced` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity so later opens can tell whether the file matches this
        // entity.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1f0e27d5b49e68c0f2b7d91e4a6c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when an open falls back to destroying the data: the step rows are lost, and each
        // callback receives onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `StepsTable`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker started before any callback's onOpen
        // runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStepsTable = new HashMap<String, TableInfo.Column>(6);
        // The 1 marks uid as the sole primary-key column; 0 on the others means they are not part
        // of the key.
        _columnsStepsTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStepsTable.put("stepCount", new TableInfo.Column("stepCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStepsTable.put("caloriesBurned", new TableInfo.Column("caloriesBurned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStepsTable.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStepsTable.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStepsTable.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepsTable = new TableInfo("StepsTable", _columnsStepsTable, _foreignKeysStepsTable, _indicesStepsTable);
        final TableInfo _existingStepsTable = TableInfo.read(_db, "StepsTable");
        // Any difference in columns, their affinity, nullability or key position makes the open
        // fail with the expected and found descriptions.
        if (! _infoStepsTable.equals(_existingStepsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "StepsTable(com.elmelix.vifitsdk.data.table.StepsTable).\n"
                  + " Expected:\n" + _infoStepsTable + "\n"
                  + " Found:\n" + _existingStepsTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1f0e27d5b49e68c0f2b7d91e4a6c5", "5e0b6d2c8f7a41e39b1d0c4a7f62e8d3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only StepsTable is watched, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StepsTable");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, the checkpoint and VACUUM below all block on
    // disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes the rows but leaves sqlite_sequence alone, so new uids keep counting from the old
      // highest unless StepsDao.resetAutoIncrement runs.
      _db.execSQL("DELETE FROM `StepsTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StepsDao.class, StepsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public StepsDao stepsDao() {
    if (_stepsDao != null) {
      return _stepsDao;
    } else {
      // Double-checked locking: the second null test stops two threads that both passed the first
      // from each building a StepsDao_Impl.
      synchronized(this) {
        if(_stepsDao == null) {
          _stepsDao = new StepsDao_Impl(this);
        }
        return _stepsDao;
      }
    }
  }
}
