/*
 * Reads and writes Perfil rows through a RoomDatabase. The constructor prepares three reusable
 * helpers: an insertion adapter binding eight columns, a deletion adapter that removes rows by id,
 * and a shared statement that empties the table. Single and batch inserts, batch deletes and the
 * wipe each run in their own transaction that commits only after setTransactionSuccessful.
 * getPerfil maps at most one row and returns the pooled query in a finally block. The three
 * notification flags are stored as 1 or 0 and turned back into Boolean on read.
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

import java.util.Collections;
import java.util.List;

import pt.fenbevio.grid.data.model.Perfil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PerfilDao_Impl implements PerfilDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Perfil> __insertionAdapterOfPerfil;

  private final EntityDeletionOrUpdateAdapter<Perfil> __deletionAdapterOfPerfil;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PerfilDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPerfil = new EntityInsertionAdapter<Perfil>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets re-inserting a Perfil whose row clashes on a key or unique constraint
        // overwrite the stored row rather than fail.
        return "INSERT OR REPLACE INTO `Perfil` (`id`,`email`,`foto`,`nome`,`telemovel`,`notificacao1`,`notificacao2`,`notificacao3`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Perfil value) {
        // id is bound as a primitive with no null branch, unlike the string columns that follow.
        statement.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEmail());
        }
        if (value.getFoto() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFoto());
        }
        if (value.getNome() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNome());
        }
        if (value.getTelemovel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTelemovel());
        }
        // Each flag is written as 1 for true and 0 for false, since SQLite has no boolean type;
        // getPerfil maps nonzero back to true.
        statement.bindLong(6, value.getNotificacao1() ? 1L : 0L);
        statement.bindLong(7, value.getNotificacao2() ? 1L : 0L);
        statement.bindLong(8, value.getNotificacao3() ? 1L : 0L);
      }
    };
    this.__deletionAdapterOfPerfil = new EntityDeletionOrUpdateAdapter<Perfil>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so only the id of each passed Perfil matters and its other
        // fields are ignored.
        return "DELETE FROM `Perfil` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Perfil value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Perfil";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<Perfil> perfis) {
    // Throws if called inside a suspending transaction; every method here checks this before
    // touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts the list one entity at a time inside this single transaction, so a
      // failure on any entry rolls back every insert of the call; an empty list commits nothing.
      __insertionAdapterOfPerfil.insert(perfis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<Perfil> perfis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per Perfil in the list; an entry whose id has no stored row simply
      // deletes nothing.
      __deletionAdapterOfPerfil.handleMultiple(perfis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Perfil perfil) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPerfil.insert(perfil);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Perfil getPerfil() {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first, so with several profiles
    // stored the one returned is not fixed; an empty table makes the method return null.
    final String _sql = "SELECT * FROM Perfil LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFoto = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfTelemovel = CursorUtil.getColumnIndexOrThrow(_cursor, "telemovel");
      final int _cursorIndexOfNotificacao1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notificacao1");
      final int _cursorIndexOfNotificacao2 = CursorUtil.getColumnIndexOrThrow(_cursor, "notificacao2");
      final int _cursorIndexOfNotificacao3 = CursorUtil.getColumnIndexOrThrow(_cursor, "notificacao3");
      final Perfil _result;
      if (_cursor.moveToFirst()) {
        final Perfil _item;
        _item = new Perfil();
        final int _tmpId;
        // id is read with getInt and no null check, matching the primitive it was bound from.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpFoto;
        if (_cursor.isNull(_cursorIndexOfFoto)) {
          _tmpFoto = null;
        } else {
          _tmpFoto = _cursor.getString(_cursorIndexOfFoto);
        }
        _item.setFoto(_tmpFoto);
        final String _tmpNome;
        if (_cursor.isNull(_cursorIndexOfNome)) {
          _tmpNome = null;
        } else {
          _tmpNome = _cursor.getString(_cursorIndexOfNome);
        }
        _item.setNome(_tmpNome);
        final String _tmpTelemovel;
        if (_cursor.isNull(_cursorIndexOfTelemovel)) {
          _tmpTelemovel = null;
        } else {
          _tmpTelemovel = _cursor.getString(_cursorIndexOfTelemovel);
        }
        _item.setTelemovel(_tmpTelemovel);
        final Boolean _tmpNotificacao1;
        final Integer _tmp_Notificacao1;
        if (_cursor.isNull(_cursorIndexOfNotificacao1)) {
          _tmp_Notificacao1 = null;
        } else {
          _tmp_Notificacao1 = _cursor.getInt(_cursorIndexOfNotificacao1);
        }
        // A NULL column stays null; otherwise any nonzero value reads as true, so 1 gives true, 0
        // gives false, and 2 would also give true.
        _tmpNotificacao1 = _tmp_Notificacao1 == null ? null : _tmp_Notificacao1 != 0;
        _item.setNotificacao1(_tmpNotificacao1);
        final Boolean _tmpNotificacao2;
        final Integer _tmp_Notificacao2;
        if (_cursor.isNull(_cursorIndexOfNotificacao2)) {
          _tmp_Notificacao2 = null;
        } else {
          _tmp_Notificacao2 = _cursor.getInt(_cursorIndexOfNotificacao2);
        }
        _tmpNotificacao2 = _tmp_Notificacao2 == null ? null : _tmp_Notificacao2 != 0;
        _item.setNotificacao2(_tmpNotificacao2);
        final Boolean _tmpNotificacao3;
        final Integer _tmp_Notificacao3;
        if (_cursor.isNull(_cursorIndexOfNotificacao3)) {
          _tmp_Notificacao3 = null;
        } else {
          _tmp_Notificacao3 = _cursor.getInt(_cursorIndexOfNotificacao3);
        }
        _tmpNotificacao3 = _tmp_Notificacao3 == null ? null : _tmp_Notificacao3 != 0;
        _item.setNotificacao3(_tmpNotificacao3);
        _result = _item;
      } else {
        _result = null;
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
    // The shared statement is acquired before the transaction and released after endTransaction in
    // finally, so the cached instance is freed whether the delete succeeds or throws.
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
