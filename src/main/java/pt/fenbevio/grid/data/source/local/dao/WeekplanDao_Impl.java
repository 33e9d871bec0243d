/*
 * Implements WeekplanDao with SQL against the Weekplan table of a Room database. The constructor
 * builds two reusable helpers: an insertion adapter that binds a Weekplan's five columns to an
 * INSERT OR REPLACE, and a shared DELETE statement. insert and deleteAll each run their helper
 * inside their own transaction. getByRange builds a fresh query on every call and maps at most one
 * row back into a new Weekplan. Every method first checks that no suspending transaction is open.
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

import java.util.Collections;
import java.util.List;

import pt.fenbevio.grid.data.model.Weekplan;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeekplanDao_Impl implements WeekplanDao {
  // Database that every statement and transaction goes through; both helpers built in the
  // constructor share it.
  private final RoomDatabase __db;

  // Reused for every insert: it compiles the INSERT once and binds each Weekplan into it.
  private final EntityInsertionAdapter<Weekplan> __insertionAdapterOfWeekplan;

  // Holds one compiled DELETE statement, which deleteAll borrows and hands back on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WeekplanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeekplan = new EntityInsertionAdapter<Weekplan>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new plan that clashes with an existing row on a key or unique
        // constraint replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `Weekplan` (`fkInicio`,`fkFim`,`nome`,`descr`,`orientador`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Weekplan value) {
        // Placeholder order must match the column list above: fkInicio is 1 and fkFim is 2, then
        // nome, descr and orientador.
        statement.bindLong(1, value.getFkInicio());
        statement.bindLong(2, value.getFkFim());
        // The text columns may be null, so each one is bound as SQL NULL instead of passing null
        // to bindString.
        if (value.getNome() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getNome());
        }
        if (value.getDescr() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDescr());
        }
        if (value.getOrientador() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getOrientador());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Weekplan";
      }
    };
  }

  // Returns an empty list, because every column is bound and read as a long or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Weekplan weekplan) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeekplan.insert(weekplan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Weekplan getByRange(final Long start, final Long end) {
    // Matches plans lying wholly inside the range: with start 100 and end 200, a plan with
    // fkInicio 120 and fkFim 180 matches, but one with fkFim 210 does not.
    final String _sql = "SELECT * FROM Weekplan WHERE fkInicio >= ? AND fkFim <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null bound is bound as SQL NULL, and any comparison with NULL is unknown, so no row
    // matches and the method returns null.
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
    // The read runs outside a transaction (false) and with no cancellation signal (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row is read; a missing column
      // throws instead of reading the wrong one.
      final int _cursorIndexOfFkInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "fkInicio");
      final int _cursorIndexOfFkFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fkFim");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "descr");
      final int _cursorIndexOfOrientador = CursorUtil.getColumnIndexOrThrow(_cursor, "orientador");
      final Weekplan _result;
      // Only the first matching row is read; if several plans fit the range, the rest are ignored,
      // and the query does not fix which one comes first.
      if (_cursor.moveToFirst()) {
        final Weekplan _item;
        _item = new Weekplan();
        final long _tmpFkInicio;
        _tmpFkInicio = _cursor.getLong(_cursorIndexOfFkInicio);
        _item.setFkInicio(_tmpFkInicio);
        final long _tmpFkFim;
        _tmpFkFim = _cursor.getLong(_cursorIndexOfFkFim);
        _item.setFkFim(_tmpFkFim);
        final String _tmpNome;
        if (_cursor.isNull(_cursorIndexOfNome)) {
          _tmpNome = null;
        } else {
          _tmpNome = _cursor.getString(_cursorIndexOfNome);
        }
        _item.setNome(_tmpNome);
        final String _tmpDescr;
        if (_cursor.isNull(_cursorIndexOfDescr)) {
          _tmpDescr = null;
        } else {
          _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
        }
        _item.setDescr(_tmpDescr);
        final String _tmpOrientador;
        if (_cursor.isNull(_cursorIndexOfOrientador)) {
          _tmpOrientador = null;
        } else {
          _tmpOrientador = _cursor.getString(_cursorIndexOfOrientador);
        }
        _item.setOrientador(_tmpOrientador);
        _result = _item;
      } else {
        // When no plan lies in the range the result is null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Both run whether reading succeeded or threw: the cursor is closed and the query object
      // goes back to Room's pool, so neither may be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is borrowed before the transaction and handed back in finally, so the
    // next call can reuse it.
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
