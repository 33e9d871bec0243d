/*
 * Stores and reads the Plan table through a RoomDatabase. An insertion adapter and a shared DELETE
 * statement are built once in the constructor and reused. insert and deleteAll each run in a
 * transaction that commits only when setTransactionSuccessful is reached. getPlan fetches one row,
 * maps its four columns onto a new Plan, and hands the pooled query back in a finally block.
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

import pt.fenbevio.grid.data.model.Plan;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlanDao_Impl implements PlanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Plan> __insertionAdapterOfPlan;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlan = new EntityInsertionAdapter<Plan>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a clash on a key or unique constraint into an overwrite, so saving the
        // same plan again replaces the stored row.
        return "INSERT OR REPLACE INTO `Plan` (`id`,`nome`,`descr`,`orientador`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Plan value) {
        // Placeholders are filled by position: id as a long, then the three strings, each bound as
        // NULL when its getter returns null.
        statement.bindLong(1, value.getId());
        if (value.getNome() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getNome());
        }
        if (value.getDescr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDescr());
        }
        if (value.getOrientador() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOrientador());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Plan";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Plan plan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlan.insert(plan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Plan getPlan() {
    // With LIMIT 1 and no ORDER BY, the row returned is whichever SQLite reads first when several
    // plans are stored.
    final String _sql = "SELECT * FROM Plan LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so a change in column order does not break mapping,
      // while a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfDescr = CursorUtil.getColumnIndexOrThrow(_cursor, "descr");
      final int _cursorIndexOfOrientador = CursorUtil.getColumnIndexOrThrow(_cursor, "orientador");
      final Plan _result;
      if (_cursor.moveToFirst()) {
        final Plan _item;
        _item = new Plan();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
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
        // An empty table yields null rather than a blank Plan.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, closing the cursor and returning the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so it is freed
    // whether the delete succeeds or throws.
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
