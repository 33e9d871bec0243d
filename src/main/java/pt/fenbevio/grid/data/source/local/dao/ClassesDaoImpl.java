/*
 * Runs ClassesDao over the Classes table with Room. The constructor builds the reused write
 * objects: an INSERT OR REPLACE adapter for batches, a shared statement that changes one class's
 * status by id, and one that clears the table. Each write runs in its own transaction that commits
 * only after its statement completes. getByTimestampRange returns the classes whose timestamp
 * falls in an inclusive range, sorted by timestamp, and copies each row into a new Classes object.
 */
package pt.fenbevio.grid.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.fenbevio.grid.data.model.Classes;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassesDaoImpl implements ClassesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Classes> __insertionAdapterOfClasses;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ClassesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClasses = new EntityInsertionAdapter<Classes>(__db) {
      @Override
      public String createQuery() {
        // Eight columns in this order, and bind uses indexes 1 to 8 in the same order. A row whose
        // key matches a stored one replaces it whole, so reinserting a class also overwrites its
        // stored status.
        return "INSERT OR REPLACE INTO `Classes` (`id`,`image`,`modalidade`,`inicio`,`fim`,`status`,`date`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Classes value) {
        // id, status and timestamp are primitives and always bound as numbers; only the string
        // columns can be NULL.
        statement.bindLong(1, value.getId());
        if (value.getImage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getImage());
        }
        if (value.getModalidade() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getModalidade());
        }
        if (value.getInicio() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getInicio());
        }
        if (value.getFim() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getFim());
        }
        statement.bindLong(6, value.getStatus());
        if (value.getDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDate());
        }
        statement.bindLong(8, value.getTimestamp());
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets one class by id; an id with no row updates nothing and raises no error.
        return "UPDATE Classes SET status = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Classes";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<Classes> classes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: if any row fails, none of this batch is kept.
      __insertionAdapterOfClasses.insert(classes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final int id, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // Placeholders are numbered by their position in the SQL: status is the first and id the
    // second, so the binds run opposite to the argument order. E.g. updateStatus(7, 2) runs SET
    // status = 2 WHERE id = 7.
    _stmt.bindLong(2, id);
    _stmt.bindLong(1, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public List<Classes> getByTimestampRange(final Long start, final Long end) {
    // BETWEEN is inclusive at both ends: with start 1000 and end 2000, rows at 1000 and at 2000
    // are both returned, in ascending timestamp order.
    final String _sql = "SELECT * FROM Classes WHERE timestamp BETWEEN ? AND ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null bound becomes SQL NULL, which BETWEEN never matches, so either null gives an empty
    // list.
    if (start == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, start);
    }
    if (end == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop; a missing column throws instead of
      // shifting values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfModalidade = CursorUtil.getColumnIndexOrThrow(_cursor, "modalidade");
      final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<Classes> _result = new ArrayList<Classes>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Classes _item;
        _item = new Classes();
        final int _tmpId;
        // id, status and timestamp are read with no isNull check, matching how insert always binds
        // them as numbers.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpImage;
        // The string columns keep NULL as Java null through an explicit isNull check.
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        final String _tmpModalidade;
        if (_cursor.isNull(_cursorIndexOfModalidade)) {
          _tmpModalidade = null;
        } else {
          _tmpModalidade = _cursor.getString(_cursorIndexOfModalidade);
        }
        _item.setModalidade(_tmpModalidade);
        final String _tmpInicio;
        if (_cursor.isNull(_cursorIndexOfInicio)) {
          _tmpInicio = null;
        } else {
          _tmpInicio = _cursor.getString(_cursorIndexOfInicio);
        }
        _item.setInicio(_tmpInicio);
        final String _tmpFim;
        if (_cursor.isNull(_cursorIndexOfFim)) {
          _tmpFim = null;
        } else {
          _tmpFim = _cursor.getString(_cursorIndexOfFim);
        }
        _item.setFim(_tmpFim);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closes the cursor and returns the query statement to Room's pool, even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // Removes every class, including any status set through updateStatus; the statement is
    // released in finally after the transaction ends.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
