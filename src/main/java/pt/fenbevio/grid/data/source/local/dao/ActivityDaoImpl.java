/*
 * Runs ActivityDao over the Activity table with Room; description is the table's only column. Each
 * write runs in its own transaction that commits only if its statement finishes: a batch insert, a
 * delete of one activity matched by description, or a delete of every row. getAll reads every row
 * into a new Activity. The insert adapter, the delete adapter and the delete-all statement are
 * built once in the constructor and reused by every call.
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

import pt.fenbevio.grid.data.model.Activity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityDaoImpl implements ActivityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Activity> __insertionAdapterOfActivity;

  private final EntityDeletionOrUpdateAdapter<Activity> __deletionAdapterOfActivity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ActivityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivity = new EntityInsertionAdapter<Activity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: an activity whose description is already stored replaces that row, so
        // duplicates in the list leave a single row.
        return "INSERT OR REPLACE INTO `Activity` (`description`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Activity value) {
        // A null description is bound as SQL NULL rather than passed to bindString.
        if (value.getDescription() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getDescription());
        }
      }
    };
    this.__deletionAdapterOfActivity = new EntityDeletionOrUpdateAdapter<Activity>(__db) {
      @Override
      public String createQuery() {
        // Matches on description only; a null description binds NULL, and = NULL matches no row,
        // so nothing is deleted.
        return "DELETE FROM `Activity` WHERE `description` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Activity value) {
        if (value.getDescription() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getDescription());
        }
      }
    };
    // Shared statement: acquire hands out one compiled statement and release gives it back, so
    // each acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Activity";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<Activity> activities) {
    // The whole list goes in one transaction: if one row fails, every row of this call is rolled
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivity.insert(activities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Activity activity) {
    // handle deletes the row for this one activity; if it throws, the transaction is left unmarked
    // and rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfActivity.handle(activity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Activity> getAll() {
    // No WHERE or ORDER BY: returns every activity in SQLite's own order, or an empty list when
    // the table is empty.
    final String _sql = "SELECT * FROM Activity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final List<Activity> _result = new ArrayList<Activity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Activity _item;
        _item = new Activity();
        final String _tmpDescription;
        // The isNull check turns a NULL description into a Java null explicitly.
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the
    // statement goes back to the pool even when the delete throws.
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
