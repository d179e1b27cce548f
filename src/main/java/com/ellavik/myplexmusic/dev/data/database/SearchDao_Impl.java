/*
 * Runs SearchDao's SQL on the RoomDatabase. Inserts bind a CommonContent's fields in column order,
 * getAll maps each row back into one, and the three deletes reuse compiled statements through
 * __execute. Every write runs in its own transaction, and every call first checks that it is not
 * inside a suspending transaction.
 */
package com.ellavik.myplexmusic.dev.data.database;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommonContent> __insertionAdapterOfCommonContent;

  // Shared statements compile once and are handed out by acquire; each must be released after use
  // so that the next call can take it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfKeepNewest;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonContent = new EntityInsertionAdapter<CommonContent>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite picks the next id; any other uid is
        // used as given, and a clash aborts the insert with an exception.
        return "INSERT OR ABORT INTO `recent_search` (`uid`,`contentId`,`type`,`title`,`subtitle`,`image`,`lang`,`playcount`,`duration`,`keyword`,`isRecentlyPlayed`,`addedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonContent value) {
        stmt.bindLong(1, value.getUid());
        // The nine texts fill slots 2 to 10 in column order; a null binds NULL.
        String[] _texts = {value.getContentId(), value.getType(), value.getTitle(), value.getSubtitle(), value.getImage(), value.getLang(), value.getPlaycount(), value.getDuration(), value.getKeyword()};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            stmt.bindNull(2 + _i);
          } else {
            stmt.bindString(2 + _i, _texts[_i]);
          }
        }
        // The flag is stored as 1 or 0, the same form the queries bind it in.
        stmt.bindLong(11, value.isRecentlyPlayed() ? 1 : 0);
        stmt.bindLong(12, value.getAddedAt());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recent_search WHERE contentId = ? AND isRecentlyPlayed = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recent_search WHERE isRecentlyPlayed = ?";
      }
    };
    this.__preparedStmtOfKeepNewest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recent_search WHERE isRecentlyPlayed = ? AND uid NOT IN (SELECT uid FROM recent_search WHERE isRecentlyPlayed = ? ORDER BY addedAt DESC LIMIT ?)";
      }
    };
  }

  @Override
  public List<CommonContent> getAll(final boolean recentlyPlayed) {
    // Acquires a pooled query with one argument slot, the flag as 1 or 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_search WHERE isRecentlyPlayed = ? ORDER BY addedAt DESC", 1);
    _statement.bindLong(1, recentlyPlayed ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; with no rows the result is an empty list, not null.
      final List<CommonContent> _result = new ArrayList<CommonContent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Constructor arguments follow the table's column order; a missing column throws instead
        // of reading the wrong one.
        _result.add(new CommonContent(
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")),
            __text(_cursor, "contentId"), __text(_cursor, "type"), __text(_cursor, "title"),
            __text(_cursor, "subtitle"), __text(_cursor, "image"), __text(_cursor, "lang"),
            __text(_cursor, "playcount"), __text(_cursor, "duration"), __text(_cursor, "keyword"),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyPlayed")) != 0,
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "addedAt"))));
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final CommonContent content) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failing insert skips setTransactionSuccessful, so endTransaction rolls it back.
      __insertionAdapterOfCommonContent.insert(content);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String contentId, final boolean recentlyPlayed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null contentId binds NULL, and contentId = NULL is never true in SQL, so nothing is
    // deleted.
    if (contentId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, contentId);
    }
    _stmt.bindLong(2, recentlyPlayed ? 1 : 0);
    __execute(__preparedStmtOfDelete, _stmt);
  }

  @Override
  public void deleteAll(final boolean recentlyPlayed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    _stmt.bindLong(1, recentlyPlayed ? 1 : 0);
    __execute(__preparedStmtOfDeleteAll, _stmt);
  }

  @Override
  public void keepNewest(final boolean recentlyPlayed, final int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfKeepNewest.acquire();
    _stmt.bindLong(1, recentlyPlayed ? 1 : 0);
    // The flag is bound twice, once for the outer delete and once for the subquery, and both must
    // match.
    _stmt.bindLong(2, recentlyPlayed ? 1 : 0);
    _stmt.bindLong(3, limit);
    __execute(__preparedStmtOfKeepNewest, _stmt);
  }

  // Runs one shared statement in a transaction and releases it in finally, so the statement
  // returns for reuse even after an error.
  private void __execute(SharedSQLiteStatement statement, SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  private static String __text(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    // Returns null for an SQL NULL instead of reading it as text.
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  // No type converters are needed, so AppDatabase_Impl registers an empty list for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
