/*
 * Stores PlanWeek rows and lists them through a RoomDatabase, implementing PlanWeekDao. The
 * constructor builds three reusable helpers: an insertion adapter over seven columns, a deletion
 * adapter that matches rows on their inicio and fim strings, and a shared statement that empties
 * the table. Each write runs inside its own transaction that commits only after
 * setTransactionSuccessful. getAll maps every row ordered by startTimestamp, handing cursor and
 * pooled query back in a finally block.
 */
package pt.fenbevio.grid.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.data.source.local.PlanWeekDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanWeekDao_Impl implements PlanWeekDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlanWeek> __insertionAdapterOfPlanWeek;

  private final EntityDeletionOrUpdateAdapter<PlanWeek> __deletionAdapterOfPlanWeek;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlanWeekDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanWeek = new EntityInsertionAdapter<PlanWeek>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a stored week when the new row clashes on a key or unique
        // constraint, instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `PlanWeek` (`planId`,`valor`,`designacao`,`inicio`,`fim`,`startTimestamp`,`endTimestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlanWeek value) {
        // planId and the two timestamps are primitives bound with bindLong; the four strings get
        // NULL when their getter returns null.
        statement.bindLong(1, value.getPlanId());
        if (value.getValor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getValor());
        }
        if (value.getDesignacao() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDesignacao());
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
        statement.bindLong(6, value.getStartTimestamp());
        statement.bindLong(7, value.getEndTimestamp());
      }
    };
    this.__deletionAdapterOfPlanWeek = new EntityDeletionOrUpdateAdapter<PlanWeek>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by the inicio and fim pair, not by planId, so every stored row with
        // that pair is removed: passing one PlanWeek with inicio A and fim B deletes both of two
        // stored rows that have A and B.
        return "DELETE FROM `PlanWeek` WHERE `inicio` = ? AND `fim` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PlanWeek value) {
        // A null inicio or fim is bound as NULL, and equality with NULL is never true in SQL, so
        // such a PlanWeek deletes nothing.
        if (value.getInicio() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getInicio());
        }
        if (value.getFim() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getFim());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PlanWeek";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<PlanWeek> weeks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted within one transaction, so a failure on any week rolls back the
      // others.
      __insertionAdapterOfPlanWeek.insert(weeks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<PlanWeek> weeks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete for each PlanWeek in turn, all inside this
      // transaction.
      __deletionAdapterOfPlanWeek.handleMultiple(weeks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlanWeek> getAll() {
    // Sorted by startTimestamp ascending; rows with equal start times come out in whatever order
    // SQLite picks.
    final String _sql = "SELECT * FROM PlanWeek ORDER BY startTimestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDesignacao = CursorUtil.getColumnIndexOrThrow(_cursor, "designacao");
      final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      // Presized to the row count; an empty table returns an empty list, never null.
      final List<PlanWeek> _result = new ArrayList<PlanWeek>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanWeek _item;
        _item = new PlanWeek();
        final int _tmpPlanId;
        // planId and the timestamps are read with getInt and getLong and no null check, as they
        // are bound from primitives.
        _tmpPlanId = _cursor.getInt(_cursorIndexOfPlanId);
        _item.setPlanId(_tmpPlanId);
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
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEndTimestamp(_tmpEndTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on return or exception, closing the cursor first and then returning the pooled query
      // for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and released in finally after endTransaction, so the cached
    // statement is freed whether the delete succeeds or throws.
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
