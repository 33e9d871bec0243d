/*
 * Maps DayDetail objects to and from the DayDetail table through a RoomDatabase. The constructor
 * builds two reusable helpers tied to that database: an insertion adapter that binds six nullable
 * string columns in a fixed order, and a shared DELETE statement. Each write wraps its one
 * statement in a transaction that commits only if setTransactionSuccessful is reached before
 * endTransaction, so a thrown exception rolls it back. The date lookup takes a pooled query, maps
 * at most one row, and hands cursor and query back in a finally block.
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

import pt.fenbevio.grid.data.model.DayDetail;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DayDetailDaoImpl implements DayDetailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DayDetail> __insertionAdapterOfDayDetail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DayDetailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayDetail = new EntityInsertionAdapter<DayDetail>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new row clashes with an existing one on a key or unique
        // constraint, the old row is deleted and the new one stored, so saving the same day twice
        // does not fail.
        return "INSERT OR REPLACE INTO `DayDetail` (`valor`,`designacao`,`data`,`descr`,`imagem`,`duracao`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DayDetail value) {
        // Values are bound by position, placeholder n taking column n of the list above; a null
        // getter result goes through bindNull so the column stores SQL NULL.
        if (value.getValor() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getValor());
        }
        if (value.getDesignacao() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDesignacao());
        }
        if (value.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getData());
        }
        if (value.getDescr() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDescr());
        }
        if (value.getImagem() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getImagem());
        }
        if (value.getDuracao() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDuracao());
        }
      }
    };
    // Shared by every deleteAll call; acquire hands out the cached statement, so each use must
    // release it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DayDetail";
      }
    };
  }

  // Empty because every mapped column is a plain string, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DayDetail dayDetail) {
    // Fails fast when called from inside a suspending transaction, which this blocking method must
    // stay out of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDayDetail.insert(dayDetail);
      // Skipped if insert throws, in which case endTransaction rolls the insert back instead of
      // committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DayDetail getByDate(final String date) {
    // Uses SQL equality, so a null date bound as NULL matches no row and the method returns null.
    final String _sql = "SELECT * FROM DayDetail WHERE data = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (date == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before any row is read; a missing column throws
      // rather than reading the wrong data.
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDesignacao = CursorUtil.getColumnIndexOrThrow(_cursor, "designacao");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "descr");
      final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
      final int _cursorIndexOfDuracao = CursorUtil.getColumnIndexOrThrow(_cursor, "duracao");
      final DayDetail _result;
      // Only the first row is mapped; if several rows share a date, which one comes first is left
      // to SQLite, as the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        final DayDetail _item;
        _item = new DayDetail();
        final String _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getString(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final String _tmpDesignacao;
        if (_cursor.isNull(_cursorIndexOfDesignacao)) {
          _tmpDesignacao = null;
        } else {
          _tmpDesignacao = _cursor.getString(_cursorIndexOfDesignacao);
        }
        _item.setDesignacao(_tmpDesignacao);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item.setData(_tmpData);
        final String _tmpDescr;
        if (_cursor.isNull(_cursorIndexOfDescr)) {
          _tmpDescr = null;
        } else {
          _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
        }
        _item.setDescr(_tmpDescr);
        final String _tmpImagem;
        if (_cursor.isNull(_cursorIndexOfImagem)) {
          _tmpImagem = null;
        } else {
          _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
        }
        _item.setImagem(_tmpImagem);
        final String _tmpDuracao;
        if (_cursor.isNull(_cursorIndexOfDuracao)) {
          _tmpDuracao = null;
        } else {
          _tmpDuracao = _cursor.getString(_cursorIndexOfDuracao);
        }
        _item.setDuracao(_tmpDuracao);
        _result = _item;
      } else {
        // An unknown or null date gives null, not an empty DayDetail, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery for
      // reuse even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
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
