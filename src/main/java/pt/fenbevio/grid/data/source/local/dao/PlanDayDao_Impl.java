/*
 * Persists PlanDay rows and reads them back by timestamp range through a RoomDatabase. The
 * constructor prepares an insertion adapter binding eight columns and a shared DELETE statement.
 * insertAll and deleteAll each run in a transaction that commits only once
 * setTransactionSuccessful is reached. getByRange binds its two bounds, walks every matching row
 * in timestamp order into a new list, and closes the cursor and releases the pooled query in a
 * finally block.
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

import pt.fenbevio.grid.data.model.PlanDay;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanDayDao_Impl implements PlanDayDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlanDay> __insertionAdapterOfPlanDay;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlanDayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanDay = new EntityInsertionAdapter<PlanDay>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a day whose row clashes on a key or unique constraint overwrites the
        // stored one, so reinserting days does not fail on duplicates.
        return "INSERT OR REPLACE INTO `PlanDay` (`valor`,`designacao`,`dia`,`numero`,`imagem`,`descr`,`duracao`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlanDay value) {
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
        if (value.getDia() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDia());
        }
        // numero and timestamp are primitives bound with bindLong directly; the string fields get
        // NULL when their getter returns null.
        statement.bindLong(4, value.getNumero());
        if (value.getImagem() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getImagem());
        }
        if (value.getDescr() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescr());
        }
        if (value.getDuracao() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDuracao());
        }
        statement.bindLong(8, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PlanDay";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<PlanDay> days) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All days of the list go in within one transaction: if any insert throws, none of them is
      // kept, and an empty list commits an empty transaction.
      __insertionAdapterOfPlanDay.insert(days);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlanDay> getByRange(final Long start, final Long end) {
    // BETWEEN includes both ends, so start 100 and end 200 return rows with timestamp 100, 150 and
    // 200; ORDER BY gives them in ascending timestamp order.
    final String _sql = "SELECT * FROM PlanDay WHERE timestamp BETWEEN ? AND ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null bound is bound as SQL NULL, and a comparison with NULL is never true, so a null start
    // or end yields an empty list.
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
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDesignacao = CursorUtil.getColumnIndexOrThrow(_cursor, "designacao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
      final int _cursorIndexOfDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "descr");
      final int _cursorIndexOfDuracao = CursorUtil.getColumnIndexOrThrow(_cursor, "duracao");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Sized to the row count so the list does not need to grow while it is filled.
      final List<PlanDay> _result = new ArrayList<PlanDay>(_cursor.getCount());
      // moveToNext starts before the first row, so this visits every row once; no matching rows
      // leave the list empty rather than null.
      while (_cursor.moveToNext()) {
        final PlanDay _item;
        _item = new PlanDay();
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
        final String _tmpDia;
        if (_cursor.isNull(_cursorIndexOfDia)) {
          _tmpDia = null;
        } else {
          _tmpDia = _cursor.getString(_cursorIndexOfDia);
        }
        _item.setDia(_tmpDia);
        final int _tmpNumero;
        // numero and timestamp are read without a null check, mirroring how they are bound from
        // primitives.
        _tmpNumero = _cursor.getInt(_cursorIndexOfNumero);
        _item.setNumero(_tmpNumero);
        final String _tmpImagem;
        if (_cursor.isNull(_cursorIndexOfImagem)) {
          _tmpImagem = null;
        } else {
          _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
        }
        _item.setImagem(_tmpImagem);
        final String _tmpDescr;
        if (_cursor.isNull(_cursorIndexOfDescr)) {
          _tmpDescr = null;
        } else {
          _tmpDescr = _cursor.getString(_cursorIndexOfDescr);
        }
        _item.setDescr(_tmpDescr);
        final String _tmpDuracao;
        if (_cursor.isNull(_cursorIndexOfDuracao)) {
          _tmpDuracao = null;
        } else {
          _tmpDuracao = _cursor.getString(_cursorIndexOfDuracao);
        }
        _item.setDuracao(_tmpDuracao);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whether mapping finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in finally after
    // endTransaction, so the next deleteAll can reuse it.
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
