/*
 * Runs ActivityItemDao over the ActivityItem table with Room; each row points to an activity
 * through activity_fk. Writes go through objects built once in the constructor: an INSERT OR
 * REPLACE adapter for batches, and two shared statements, one deleting the items of a single
 * activity and one clearing the table. Each write runs in its own transaction that is marked
 * successful only after its statement completes. getByActivityFk reads the items of one activity
 * and copies each nullable column by hand into a new ActivityItem.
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

import pt.fenbevio.grid.data.model.ActivityItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityItemDaoImpl implements ActivityItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActivityItem> __insertionAdapterOfActivityItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByActivityFk;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ActivityItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityItem = new EntityInsertionAdapter<ActivityItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: an item that clashes with an existing row on the table's key replaces
        // it; the ActivityItem entity decides which columns form that key.
        return "INSERT OR REPLACE INTO `ActivityItem` (`activity_fk`,`imagem`,`texto`,`link`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ActivityItem value) {
        // All four values are optional and each null is bound as SQL NULL; bind indexes 1 to 4
        // must follow the column order of the query.
        if (value.getActivity_fk() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getActivity_fk());
        }
        if (value.getImagem() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getImagem());
        }
        if (value.getTexto() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTexto());
        }
        if (value.getLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLink());
        }
      }
    };
    this.__preparedStmtOfDeleteByActivityFk = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Equality on activity_fk; a null activityFk binds NULL, which = never matches, so nothing
        // is deleted.
        return "DELETE FROM ActivityItem WHERE activity_fk = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ActivityItem";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<ActivityItem> items) {
    // The whole list goes in one transaction; e.g. if the third of three items fails, none of them
    // is stored.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivityItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByActivityFk(final String activityFk) {
    __db.assertNotSuspendingTransaction();
    // The key is bound before the transaction starts, and the statement is released in finally, so
    // the pooled statement comes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByActivityFk.acquire();
    if (activityFk == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, activityFk);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByActivityFk.release(_stmt);
    }
  }

  @Override
  public List<ActivityItem> getByActivityFk(final String activityFk) {
    // Uses the same equality test as the delete: a null key returns an empty list, and rows stored
    // with a NULL activity_fk can never be read back here.
    final String _sql = "SELECT * FROM ActivityItem WHERE activity_fk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (activityFk == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, activityFk);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name before the loop; a column missing from the result
      // throws instead of reading the wrong value.
      final int _cursorIndexOfActivityFk = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_fk");
      final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
      final int _cursorIndexOfTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      // Sized to the row count. There is no ORDER BY, so items come in SQLite's own order.
      final List<ActivityItem> _result = new ArrayList<ActivityItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActivityItem _item;
        _item = new ActivityItem();
        final String _tmpActivityFk;
        // Each column is checked with isNull, so a NULL stays a Java null on the item.
        if (_cursor.isNull(_cursorIndexOfActivityFk)) {
          _tmpActivityFk = null;
        } else {
          _tmpActivityFk = _cursor.getString(_cursorIndexOfActivityFk);
        }
        _item.setActivity_fk(_tmpActivityFk);
        final String _tmpImagem;
        if (_cursor.isNull(_cursorIndexOfImagem)) {
          _tmpImagem = null;
        } else {
          _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
        }
        _item.setImagem(_tmpImagem);
        final String _tmpTexto;
        if (_cursor.isNull(_cursorIndexOfTexto)) {
          _tmpTexto = null;
        } else {
          _tmpTexto = _cursor.getString(_cursorIndexOfTexto);
        }
        _item.setTexto(_tmpTexto);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query statement back to Room's pool, whether or not
      // mapping succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // Clears the items of every activity at once, unlike deleteByActivityFk; nothing is bound
    // before it runs.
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
