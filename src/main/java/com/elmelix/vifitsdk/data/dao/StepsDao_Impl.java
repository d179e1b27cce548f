/*
 * Room implementation of StepsDao over the RoomDatabase it is given. Writes go through one
 * insertion adapter and four shared prepared statements, all built once in the constructor. Each
 * write acquires its statement, binds arguments with __bindString, and runs it in a transaction
 * through __execute, which releases the statement afterwards. Reads acquire a pooled
 * RoomSQLiteQuery, bind it (two-date ranges through __between), and turn the cursor into
 * StepsTable objects in __query, which closes the cursor and releases the query.
 */
package com.elmelix.vifitsdk.data.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.elmelix.vifitsdk.data.table.StepsTable;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StepsDao_Impl implements StepsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StepsTable> __insertionAdapterOfStepsTable;

  // Each of these holds one compiled statement, which a call borrows with acquire and gives back
  // with release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStepsOfParticularDay;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncedStatusOfParticularDay;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTMinus30Data;

  private final SharedSQLiteStatement __preparedStmtOfResetAutoIncrement;

  public StepsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStepsTable = new EntityInsertionAdapter<StepsTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL so SQLite assigns the next AUTOINCREMENT value;
        // any other uid is inserted as given, and a clash on it aborts the statement.
        return "INSERT OR ABORT INTO `StepsTable` (`uid`,`stepCount`,`caloriesBurned`,`distance`,`date`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepsTable value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getStepCount());
        stmt.bindLong(3, value.getCaloriesBurned());
        stmt.bindDouble(4, value.getDistance());
        // The column is NOT NULL, so a null date binds as NULL and the insert fails its
        // constraint.
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        // Stored as an integer; the queries treat 0 as unsynced, and the update sets 1.
        stmt.bindLong(6, value.isSynced());
      }
    };
    this.__preparedStmtOfUpdateStepsOfParticularDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE StepsTable SET stepCount = ? WHERE date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncedStatusOfParticularDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE StepsTable SET isSynced = 1 WHERE date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTMinus30Data = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StepsTable WHERE date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAutoIncrement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sqlite_sequence WHERE name = 'StepsTable'";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final StepsTable... steps) {
    // One transaction covers the whole array: if any row aborts, endTransaction without
    // setTransactionSuccessful rolls back the rows before it too.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStepsTable.insert(steps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStepsOfParticularDay(final int steps, final String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStepsOfParticularDay.acquire();
    _stmt.bindLong(1, steps);
    // A null date binds NULL, and date = NULL is never true in SQL, so no row is updated.
    __bindString(_stmt, 2, date);
    __execute(__preparedStmtOfUpdateStepsOfParticularDay, _stmt);
  }

  @Override
  public void updateSyncedStatusOfParticularDay(final String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncedStatusOfParticularDay.acquire();
    __bindString(_stmt, 1, date);
    __execute(__preparedStmtOfUpdateSyncedStatusOfParticularDay, _stmt);
  }

  @Override
  public void deleteTMinus30Data(final String thresholdDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTMinus30Data.acquire();
    __bindString(_stmt, 1, thresholdDate);
    __execute(__preparedStmtOfDeleteTMinus30Data, _stmt);
  }

  @Override
  public void resetAutoIncrement() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAutoIncrement.acquire();
    __execute(__preparedStmtOfResetAutoIncrement, _stmt);
  }

  @Override
  public List<StepsTable> getAll() {
    // No arguments, so the query is acquired with a count of 0.
    return __query(RoomSQLiteQuery.acquire("SELECT * FROM StepsTable", 0));
  }

  @Override
  public boolean doesRowExist(final String date) {
    // EXISTS yields one row holding 1 or 0; the moveToFirst fallback makes an empty cursor read as
    // false.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM StepsTable WHERE date = ?)", 1);
    __bindString(_statement, 1, date);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StepsTable> getLast30DaysData(final String startDate, final String endDate) {
    // Same SQL as getDataForTMinusTen; only the dates the caller passes differ.
    return __query(__between("SELECT * FROM StepsTable WHERE date BETWEEN ? AND ?", startDate, endDate));
  }

  @Override
  public List<StepsTable> getLast30DaysUnSyncedData(final String startDate, final String endDate) {
    return __query(__between("SELECT * FROM StepsTable WHERE isSynced = 0 AND date BETWEEN ? AND ?", startDate, endDate));
  }

  @Override
  public List<StepsTable> getAllUnSyncedData(final int isSynced) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM StepsTable WHERE isSynced = ?", 1);
    // The flag is bound as given, so 0 selects unsynced rows and 1 selects synced ones.
    _statement.bindLong(1, isSynced);
    return __query(_statement);
  }

  @Override
  public List<StepsTable> getDataForTMinusTen(final String startDate, final String endDate) {
    return __query(__between("SELECT * FROM StepsTable WHERE date BETWEEN ? AND ?", startDate, endDate));
  }

  private static RoomSQLiteQuery __between(final String _sql, final String startDate, final String endDate) {
    // 2 is the argument count that RoomSQLiteQuery.acquire sizes its bindings for; the pooled
    // query must be released after use, which __query does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    __bindString(_statement, 1, startDate);
    __bindString(_statement, 2, endDate);
    return _statement;
  }

  private static void __bindString(final androidx.sqlite.db.SupportSQLiteProgram _stmt, final int _argIndex, final String value) {
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
  }

  // Runs one UPDATE or DELETE in its own transaction. It gives the statement back to its
  // SharedSQLiteStatement in finally, even when execution throws, so the next call can reuse it.
  private void __execute(final SharedSQLiteStatement _prepared, final SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _prepared.release(_stmt);
    }
  }

  private List<StepsTable> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name and then reused for every row; a missing
      // column throws rather than reading the wrong one.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfStepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      // getCount only presizes the list; rows are added as the cursor moves.
      final List<StepsTable> _result = new ArrayList<StepsTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepsTable _item;
        final int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmpStepCount = _cursor.getInt(_cursorIndexOfStepCount);
        final int _tmpCaloriesBurned = _cursor.getInt(_cursorIndexOfCaloriesBurned);
        final float _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        // Only date is read as nullable; the other columns are NOT NULL in the schema and are read
        // as primitives.
        final String _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
        final int _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        _item = new StepsTable(_tmpUid,_tmpStepCount,_tmpCaloriesBurned,_tmpDistance,_tmpDate,_tmpIsSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws; the query must
      // not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: every column maps to a primitive or a String.
    return Collections.emptyList();
  }
}
