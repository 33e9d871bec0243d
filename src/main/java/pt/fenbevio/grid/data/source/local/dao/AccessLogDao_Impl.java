/*
 * Runs AccessLogDao over the AccessLog table with Room. insertAll writes the whole list inside one
 * transaction through a reusable insert adapter, so either every row is stored or none is.
 * getByDateRange binds the two bounds into a query, copies each cursor row column by column into a
 * new AccessLog, and always closes the cursor and releases the pooled statement.
 */
package pt.fenbevio.grid.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.fenbevio.grid.data.model.AccessLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessLogDao_Impl implements AccessLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccessLog> __insertionAdapterOfAccessLog;

  public AccessLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccessLog = new EntityInsertionAdapter<AccessLog>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a row that clashes with an existing key overwrites it instead of
        // failing the batch.
        return "INSERT OR REPLACE INTO `AccessLog` (`date`,`hora`,`direction`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AccessLog value) {
        // The three strings are bound with no null branch, so date, hora and direction must be
        // non-null when inserting.
        statement.bindString(1, value.getDate());
        statement.bindString(2, value.getHora());
        statement.bindString(3, value.getDirection());
        statement.bindLong(4, value.getTimestamp());
      }
    };
  }

  // No type converters are needed, as every column maps to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<AccessLog> logs) {
    // Fails fast if called inside a suspending transaction. If insert throws,
    // setTransactionSuccessful is never reached, so endTransaction in finally rolls the whole
    // batch back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AccessLog> getByDateRange(final String start, final String end) {
    // BETWEEN is inclusive and compares strings, which orders yyyy-MM-dd days correctly; e.g.
    // start and end on the same day return that day's entries. A null bound is bound as SQL NULL,
    // which BETWEEN never matches, so the result is then empty.
    final String _sql = "SELECT * FROM AccessLog WHERE date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (start == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, start);
    }
    if (end == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong value.
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfHora = CursorUtil.getColumnIndexOrThrow(_cursor, "hora");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Sized to the row count. There is no ORDER BY, so rows come in SQLite's own order.
      final List<AccessLog> _result = new ArrayList<AccessLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AccessLog _item = new AccessLog();
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setHora(_cursor.getString(_cursorIndexOfHora));
        _item.setDirection(_cursor.getString(_cursorIndexOfDirection));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws: it closes the cursor and returns the statement to Room's
      // shared pool.
      _cursor.close();
      _statement.release();
    }
  }
}
