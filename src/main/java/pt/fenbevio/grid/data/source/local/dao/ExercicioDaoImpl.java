/*
 * Implements ExercicioDao on a Room database for the Exercicio table. It can insert or replace a
 * batch of rows, delete every row, set the check flag on rows with a given id, and list the rows
 * for a given fkDate. The constructor builds insertion, deletion and update adapters and two
 * shared statements, all tied to the same database. Each write method runs in its own transaction
 * and releases any shared statement it acquired once that transaction ends. Reading turns each
 * cursor row into a new Exercicio, reading check from an integer into a boolean and passing cargas
 * through Converters.fromJson.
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

import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.data.source.local.Converters;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExercicioDaoImpl implements ExercicioDao {
  // Database that every adapter and shared statement is created against, and whose transactions
  // wrap each call.
  private final RoomDatabase __db;

  // Writes whole Exercicio objects with INSERT OR REPLACE, binding its 18 columns in a fixed
  // order.
  private final EntityInsertionAdapter<Exercicio> __insertionAdapterOfExercicio;

  // Deletes a row matched by its fkDate and ordem values.
  private final EntityDeletionOrUpdateAdapter<Exercicio> __deletionAdapterOfExercicio;

  // Rewrites all 18 columns of the row matched by the object's fkDate and ordem.
  private final EntityDeletionOrUpdateAdapter<Exercicio> __updateAdapterOfExercicio;

  // Compiled once and reused through acquire and release by deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Compiled once and reused through acquire and release by updateCheck.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCheck;

  public ExercicioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExercicio = new EntityInsertionAdapter<Exercicio>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the existing row
        // instead of failing. The 18 placeholders are filled by bind in this same column order, so
        // a column added here needs a matching bind index.
        return "INSERT OR REPLACE INTO `Exercicio` (`fkDate`,`ordem`,`link`,`imagem`,`designacao`,`intensidade`,`repeticoes`,`series`,`descanso`,`duracao`,`cadencia`,`id`,`texto`,`obs`,`check`,`grupoMuscular`,`cargas`,`carga`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Exercicio value) {
        // Each nullable field gets bindNull when it is null, so the column stores NULL rather than
        // a default. Text fields use bindString.
        if (value.getFkDate() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFkDate());
        }
        if (value.getOrdem() == null) {
          statement.bindNull(2);
        } else {
          // ordem is an Integer widened to long for binding, so 3 is stored as 3L.
          statement.bindLong(2, value.getOrdem());
        }
        if (value.getLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLink());
        }
        if (value.getImagem() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getImagem());
        }
        if (value.getDesignacao() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDesignacao());
        }
        if (value.getIntensidade() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getIntensidade());
        }
        if (value.getRepeticoes() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getRepeticoes());
        }
        if (value.getSeries() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSeries());
        }
        if (value.getDescanso() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDescanso());
        }
        if (value.getDuracao() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDuracao());
        }
        if (value.getCadencia() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getCadencia());
        }
        if (value.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getId());
        }
        if (value.getTexto() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getTexto());
        }
        if (value.getObs() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getObs());
        }
        // check is a primitive boolean and is always bound, as 1 for true and 0 for false.
        statement.bindLong(15, value.isCheck() ? 1L : 0L);
        if (value.getGrupoMuscular() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getGrupoMuscular());
        }
        // cargas is stored as the text that Converters.toJson returns for it. A null result stores
        // NULL, and listByKey reads it back through Converters.fromJson.
        final String _tmp = Converters.toJson(value.getCargas());
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp);
        }
        if (value.getCarga() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getCarga());
        }
      }
    };
    this.__deletionAdapterOfExercicio = new EntityDeletionOrUpdateAdapter<Exercicio>(__db) {
      @Override
      public String createQuery() {
        // Only fkDate and ordem select the row; the object's other fields have no effect on what
        // is deleted.
        return "DELETE FROM `Exercicio` WHERE `fkDate` = ? AND `ordem` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Exercicio value) {
        // A null fkDate binds NULL, and SQL's = never matches NULL, so an object with a null
        // fkDate or ordem deletes nothing.
        if (value.getFkDate() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFkDate());
        }
        if (value.getOrdem() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getOrdem());
        }
      }
    };
    this.__updateAdapterOfExercicio = new EntityDeletionOrUpdateAdapter<Exercicio>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement and undoes its changes. There
        // are 20 placeholders: 18 for SET and 2 for the WHERE clause.
        return "UPDATE OR ABORT `Exercicio` SET `fkDate` = ?,`ordem` = ?,`link` = ?,`imagem` = ?,`designacao` = ?,`intensidade` = ?,`repeticoes` = ?,`series` = ?,`descanso` = ?,`duracao` = ?,`cadencia` = ?,`id` = ?,`texto` = ?,`obs` = ?,`check` = ?,`grupoMuscular` = ?,`cargas` = ?,`carga` = ? WHERE `fkDate` = ? AND `ordem` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Exercicio value) {
        if (value.getFkDate() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFkDate());
        }
        if (value.getOrdem() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getOrdem());
        }
        if (value.getLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLink());
        }
        if (value.getImagem() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getImagem());
        }
        if (value.getDesignacao() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDesignacao());
        }
        if (value.getIntensidade() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getIntensidade());
        }
        if (value.getRepeticoes() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getRepeticoes());
        }
        if (value.getSeries() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSeries());
        }
        if (value.getDescanso() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDescanso());
        }
        if (value.getDuracao() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDuracao());
        }
        if (value.getCadencia() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getCadencia());
        }
        if (value.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getId());
        }
        if (value.getTexto() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getTexto());
        }
        if (value.getObs() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getObs());
        }
        statement.bindLong(15, value.isCheck() ? 1L : 0L);
        if (value.getGrupoMuscular() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getGrupoMuscular());
        }
        final String _tmp = Converters.toJson(value.getCargas());
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp);
        }
        if (value.getCarga() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getCarga());
        }
        // Indices 19 and 20 repeat the object's current fkDate and ordem for the WHERE clause. If
        // those fields were changed on the object before updating, the statement targets the row
        // with the new values, not the row it was loaded from.
        if (value.getFkDate() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getFkDate());
        }
        if (value.getOrdem() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, value.getOrdem());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        return "DELETE FROM Exercicio";
      }
    };
    this.__preparedStmtOfUpdateCheck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id rather than on fkDate and ordem, so every row that shares the id gets the
        // new flag.
        return "UPDATE Exercicio SET `check` = ? WHERE id = ?";
      }
    };
  }

  // Reports an empty list of converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<Exercicio> exercicios) {
    // Room's guard against calling this blocking method from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in a single transaction. If any row throws, endTransaction runs
    // without setTransactionSuccessful and all rows from this call are rolled back. An empty list
    // commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExercicio.insert(exercicios);
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always closed, whether it committed or was rolled
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, so
    // later calls can reuse the compiled statement.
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

  @Override
  public void updateCheck(final boolean check, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheck.acquire();
    // Index 1 takes the flag as 1 or 0, and index 2 takes the id. A null id binds NULL, which
    // matches no row, so nothing changes.
    _stmt.bindLong(1, check ? 1L : 0L);
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows that executeUpdateDelete returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCheck.release(_stmt);
    }
  }

  @Override
  public List<Exercicio> listByKey(final String fkDate) {
    final String _sql = "SELECT * FROM Exercicio WHERE fkDate = ?";
    // Takes a pooled query with one argument slot. It is returned to the pool by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fkDate binds NULL, and fkDate = NULL matches nothing, so the method returns an empty
    // list.
    if (fkDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fkDate);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction opened here. The cursor is always closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the order of columns from
      // SELECT * does not matter. A missing column throws before any row is read.
      final int _cursorIndexOfFkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fkDate");
      final int _cursorIndexOfOrdem = CursorUtil.getColumnIndexOrThrow(_cursor, "ordem");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfImagem = CursorUtil.getColumnIndexOrThrow(_cursor, "imagem");
      final int _cursorIndexOfDesignacao = CursorUtil.getColumnIndexOrThrow(_cursor, "designacao");
      final int _cursorIndexOfIntensidade = CursorUtil.getColumnIndexOrThrow(_cursor, "intensidade");
      final int _cursorIndexOfRepeticoes = CursorUtil.getColumnIndexOrThrow(_cursor, "repeticoes");
      final int _cursorIndexOfSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "series");
      final int _cursorIndexOfDescanso = CursorUtil.getColumnIndexOrThrow(_cursor, "descanso");
      final int _cursorIndexOfDuracao = CursorUtil.getColumnIndexOrThrow(_cursor, "duracao");
      final int _cursorIndexOfCadencia = CursorUtil.getColumnIndexOrThrow(_cursor, "cadencia");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
      final int _cursorIndexOfObs = CursorUtil.getColumnIndexOrThrow(_cursor, "obs");
      final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
      final int _cursorIndexOfGrupoMuscular = CursorUtil.getColumnIndexOrThrow(_cursor, "grupoMuscular");
      final int _cursorIndexOfCargas = CursorUtil.getColumnIndexOrThrow(_cursor, "cargas");
      final int _cursorIndexOfCarga = CursorUtil.getColumnIndexOrThrow(_cursor, "carga");
      // The list is sized to the cursor's row count up front.
      final List<Exercicio> _result = new ArrayList<Exercicio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercicio _item;
        // Each row becomes a fresh Exercicio, filled through its setters.
        _item = new Exercicio();
        final String _tmpFkDate;
        if (_cursor.isNull(_cursorIndexOfFkDate)) {
          _tmpFkDate = null;
        } else {
          _tmpFkDate = _cursor.getString(_cursorIndexOfFkDate);
        }
        _item.setFkDate(_tmpFkDate);
        final Integer _tmpOrdem;
        // ordem is checked for NULL first, so a NULL column gives a null Integer instead of 0.
        if (_cursor.isNull(_cursorIndexOfOrdem)) {
          _tmpOrdem = null;
        } else {
          _tmpOrdem = _cursor.getInt(_cursorIndexOfOrdem);
        }
        _item.setOrdem(_tmpOrdem);
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        _item.setLink(_tmpLink);
        final String _tmpImagem;
        if (_cursor.isNull(_cursorIndexOfImagem)) {
          _tmpImagem = null;
        } else {
          _tmpImagem = _cursor.getString(_cursorIndexOfImagem);
        }
        _item.setImagem(_tmpImagem);
        final String _tmpDesignacao;
        if (_cursor.isNull(_cursorIndexOfDesignacao)) {
          _tmpDesignacao = null;
        } else {
          _tmpDesignacao = _cursor.getString(_cursorIndexOfDesignacao);
        }
        _item.setDesignacao(_tmpDesignacao);
        final String _tmpIntensidade;
        if (_cursor.isNull(_cursorIndexOfIntensidade)) {
          _tmpIntensidade = null;
        } else {
          _tmpIntensidade = _cursor.getString(_cursorIndexOfIntensidade);
        }
        _item.setIntensidade(_tmpIntensidade);
        final String _tmpRepeticoes;
        if (_cursor.isNull(_cursorIndexOfRepeticoes)) {
          _tmpRepeticoes = null;
        } else {
          _tmpRepeticoes = _cursor.getString(_cursorIndexOfRepeticoes);
        }
        _item.setRepeticoes(_tmpRepeticoes);
        final String _tmpSeries;
        if (_cursor.isNull(_cursorIndexOfSeries)) {
          _tmpSeries = null;
        } else {
          _tmpSeries = _cursor.getString(_cursorIndexOfSeries);
        }
        _item.setSeries(_tmpSeries);
        final String _tmpDescanso;
        if (_cursor.isNull(_cursorIndexOfDescanso)) {
          _tmpDescanso = null;
        } else {
          _tmpDescanso = _cursor.getString(_cursorIndexOfDescanso);
        }
        _item.setDescanso(_tmpDescanso);
        final String _tmpDuracao;
        if (_cursor.isNull(_cursorIndexOfDuracao)) {
          _tmpDuracao = null;
        } else {
          _tmpDuracao = _cursor.getString(_cursorIndexOfDuracao);
        }
        _item.setDuracao(_tmpDuracao);
        final String _tmpCadencia;
        if (_cursor.isNull(_cursorIndexOfCadencia)) {
          _tmpCadencia = null;
        } else {
          _tmpCadencia = _cursor.getString(_cursorIndexOfCadencia);
        }
        _item.setCadencia(_tmpCadencia);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTexto;
        if (_cursor.isNull(_cursorIndexOfTexto)) {
          _tmpTexto = null;
        } else {
          _tmpTexto = _cursor.getString(_cursorIndexOfTexto);
        }
        _item.setTexto(_tmpTexto);
        final String _tmpObs;
        if (_cursor.isNull(_cursorIndexOfObs)) {
          _tmpObs = null;
        } else {
          _tmpObs = _cursor.getString(_cursorIndexOfObs);
        }
        _item.setObs(_tmpObs);
        final boolean _tmpCheck;
        final int _tmp;
        // check is read with getInt and no null test; any nonzero value is true. For example, 1
        // becomes true and 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfCheck);
        _tmpCheck = _tmp != 0;
        _item.setCheck(_tmpCheck);
        final String _tmpGrupoMuscular;
        if (_cursor.isNull(_cursorIndexOfGrupoMuscular)) {
          _tmpGrupoMuscular = null;
        } else {
          _tmpGrupoMuscular = _cursor.getString(_cursorIndexOfGrupoMuscular);
        }
        _item.setGrupoMuscular(_tmpGrupoMuscular);
        final String _tmpCargas;
        if (_cursor.isNull(_cursorIndexOfCargas)) {
          _tmpCargas = null;
        } else {
          _tmpCargas = _cursor.getString(_cursorIndexOfCargas);
        }
        // The raw cargas text, null included, goes to Converters.fromJson, the reverse of the
        // toJson call used when writing.
        _item.setCargas(Converters.fromJson(_tmpCargas));
        final String _tmpCarga;
        if (_cursor.isNull(_cursorIndexOfCarga)) {
          _tmpCarga = null;
        } else {
          _tmpCarga = _cursor.getString(_cursorIndexOfCarga);
        }
        _item.setCarga(_tmpCarga);
        _result.add(_item);
      }
      // No matching rows give an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }
}
