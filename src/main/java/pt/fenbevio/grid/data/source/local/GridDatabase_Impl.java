/*
 * Backs the abstract database with a fixed twelve-table SQLite schema and hands out one DAO
 * implementation per interface. The open helper from createOpenHelper creates, drops, validates
 * and opens that schema through a RoomOpenHelper delegate. On each open, the delegate stores the
 * connection, turns on foreign keys and starts the invalidation tracker before user callbacks run.
 * DAO instances are cached in volatile fields that all threads share, so every call on the same
 * database object returns the same DAO. clearAllTables empties every table in one transaction,
 * then checkpoints and compacts the file.
 */
package pt.fenbevio.grid.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pt.fenbevio.grid.data.source.local.dao.AccessLogDao;
import pt.fenbevio.grid.data.source.local.dao.AccessLogDao_Impl;
import pt.fenbevio.grid.data.source.local.dao.ActivityDao;
import pt.fenbevio.grid.data.source.local.dao.ActivityDaoImpl;
import pt.fenbevio.grid.data.source.local.dao.ActivityItemDao;
import pt.fenbevio.grid.data.source.local.dao.ActivityItemDaoImpl;
import pt.fenbevio.grid.data.source.local.dao.ClassesDao;
import pt.fenbevio.grid.data.source.local.dao.ClassesDaoImpl;
import pt.fenbevio.grid.data.source.local.dao.DayDetailDao;
import pt.fenbevio.grid.data.source.local.dao.DayDetailDaoImpl;
import pt.fenbevio.grid.data.source.local.dao.ExercicioDao;
import pt.fenbevio.grid.data.source.local.dao.ExercicioDaoImpl;
import pt.fenbevio.grid.data.source.local.dao.NotificationDao;
import pt.fenbevio.grid.data.source.local.dao.NotificationDaoImpl;
import pt.fenbevio.grid.data.source.local.dao.PerfilDao;
import pt.fenbevio.grid.data.source.local.dao.PerfilDao_Impl;
import pt.fenbevio.grid.data.source.local.dao.PlanDao;
import pt.fenbevio.grid.data.source.local.dao.PlanDao_Impl;
import pt.fenbevio.grid.data.source.local.dao.PlanDayDao;
import pt.fenbevio.grid.data.source.local.dao.PlanDayDao_Impl;
import pt.fenbevio.grid.data.source.local.PlanWeekDao;
import pt.fenbevio.grid.data.source.local.dao.PlanWeekDao_Impl;
import pt.fenbevio.grid.data.source.local.dao.WeekplanDao;
import pt.fenbevio.grid.data.source.local.dao.WeekplanDao_Impl;

/**
 * Owns the SQLite schema for twelve tables and hands out one DAO instance per interface, all bound
 * to this database object.
 */
public final class GridDatabase_Impl extends GridDatabase {
  /**
   * Cached DAO, written once under the lock on this object. It is volatile so a thread that reads
   * it without the lock sees a fully built instance. The other eleven DAO fields below follow the
   * same rule and are never reset here.
   */
  private volatile ActivityDao _activityDao;

  private volatile ActivityItemDao _activityItemDao;

  private volatile ClassesDao _classesDao;

  private volatile ExercicioDao _exercicioDao;

  private volatile DayDetailDao _dayDetailDao;

  private volatile PlanDayDao _planDayDao;

  private volatile PlanDao _planDao;

  private volatile WeekplanDao _weekplanDao;

  private volatile PlanWeekDao _planWeekDao;

  private volatile NotificationDao _notificationDao;

  private volatile PerfilDao _perfilDao;

  private volatile AccessLogDao _accessLogDao;

  /**
   * Double-checked lazy creation. The first call builds ActivityDaoImpl bound to this database.
   * Every later call returns that same object, so DAO state is shared by all callers of this
   * database.
   */
  @Override
  public ActivityDao activityDao() {
    // Fast path without locking. Once the field is non-null it stays set, so most calls never
    // touch the monitor.
    if (_activityDao != null) {
      return _activityDao;
    } else {
      synchronized(this) {
        // Second check inside the lock. Two threads can both see null at the fast path. The first
        // to enter builds the DAO, and the second finds it set and returns it, so only one
        // instance is ever created.
        if(_activityDao == null) {
          _activityDao = new ActivityDaoImpl(this);
        }
        return _activityDao;
      }
    }
  }

  /**
   * Same double-checked pattern, producing one AccessLogDao_Impl per database.
   */
  @Override
  public AccessLogDao accessLogDao() {
    if (_accessLogDao != null) {
      return _accessLogDao;
    } else {
      synchronized(this) {
        if(_accessLogDao == null) {
          _accessLogDao = new AccessLogDao_Impl(this);
        }
        return _accessLogDao;
      }
    }
  }

  @Override
  public ActivityItemDao activityItemDao() {
    if (_activityItemDao != null) {
      return _activityItemDao;
    } else {
      synchronized(this) {
        if(_activityItemDao == null) {
          _activityItemDao = new ActivityItemDaoImpl(this);
        }
        return _activityItemDao;
      }
    }
  }

  /**
   * The getter is named classDao but returns the ClassesDao cached in _classesDao. Callers must
   * use the name as declared in the base class.
   */
  @Override
  public ClassesDao classDao() {
    if (_classesDao != null) {
      return _classesDao;
    } else {
      synchronized(this) {
        if(_classesDao == null) {
          _classesDao = new ClassesDaoImpl(this);
        }
        return _classesDao;
      }
    }
  }

  @Override
  public DayDetailDao dayDetailDao() {
    if (_dayDetailDao != null) {
      return _dayDetailDao;
    } else {
      synchronized(this) {
        if(_dayDetailDao == null) {
          _dayDetailDao = new DayDetailDaoImpl(this);
        }
        return _dayDetailDao;
      }
    }
  }

  /**
   * The getter is named exerciseDao and serves ExercicioDao. Same locking pattern as the others.
   */
  @Override
  public ExercicioDao exerciseDao() {
    if (_exercicioDao != null) {
      return _exercicioDao;
    } else {
      synchronized(this) {
        if(_exercicioDao == null) {
          _exercicioDao = new ExercicioDaoImpl(this);
        }
        return _exercicioDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDaoImpl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public PerfilDao perfilDao() {
    if (_perfilDao != null) {
      return _perfilDao;
    } else {
      synchronized(this) {
        if(_perfilDao == null) {
          _perfilDao = new PerfilDao_Impl(this);
        }
        return _perfilDao;
      }
    }
  }

  @Override
  public PlanDao planDao() {
    if (_planDao != null) {
      return _planDao;
    } else {
      synchronized(this) {
        if(_planDao == null) {
          _planDao = new PlanDao_Impl(this);
        }
        return _planDao;
      }
    }
  }

  /**
   * The getter is named weekplanDayDao but builds a PlanDayDao_Impl. It is unrelated to the
   * WeekplanDao returned by weekplanDao.
   */
  @Override
  public PlanDayDao weekplanDayDao() {
    if (_planDayDao != null) {
      return _planDayDao;
    } else {
      synchronized(this) {
        if(_planDayDao == null) {
          _planDayDao = new PlanDayDao_Impl(this);
        }
        return _planDayDao;
      }
    }
  }

  /**
   * Returns the PlanWeekDao backed by the PlanWeek table, whose rows reference Plan through
   * planId.
   */
  @Override
  public PlanWeekDao planWeekDao() {
    if (_planWeekDao != null) {
      return _planWeekDao;
    } else {
      synchronized(this) {
        if(_planWeekDao == null) {
          _planWeekDao = new PlanWeekDao_Impl(this);
        }
        return _planWeekDao;
      }
    }
  }

  @Override
  public WeekplanDao weekplanDao() {
    if (_weekplanDao != null) {
      return _weekplanDao;
    } else {
      synchronized(this) {
        if(_weekplanDao == null) {
          _weekplanDao = new WeekplanDao_Impl(this);
        }
        return _weekplanDao;
      }
    }
  }

  /**
   * Deletes every row from all twelve tables as one unit. It then compacts the database file,
   * while the schema and the stored identity row stay in place.
   */
  @Override
  public void clearAllTables() {
    // Room's base check. It throws when called on the main thread unless the configuration allows
    // main-thread queries, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    // The writable connection is fetched before the transaction starts. The finally block can then
    // run the checkpoint and VACUUM on it even when a delete throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the base class rather than the raw connection, so Room's own transaction
      // bookkeeping stays in step with these writes.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Activity`");
      _db.execSQL("DELETE FROM `ActivityItem`");
      _db.execSQL("DELETE FROM `Classes`");
      _db.execSQL("DELETE FROM `Exercicio`");
      _db.execSQL("DELETE FROM `DayDetail`");
      _db.execSQL("DELETE FROM `PlanDay`");
      _db.execSQL("DELETE FROM `PlanWeek`");
      _db.execSQL("DELETE FROM `Plan`");
      _db.execSQL("DELETE FROM `Weekplan`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `Perfil`");
      _db.execSQL("DELETE FROM `AccessLog`");
      // Reached only after all twelve deletes succeed. If any one throws, endTransaction rolls
      // everything back and no table is left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. After this the connection is outside this method's transaction,
      // which the next two steps depend on.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If a caller has wrapped this call in its own
      // outer transaction, the connection is still in one, and the check skips VACUUM instead of
      // throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No shadow tables and no views are declared, so both maps are empty. The twelve names passed to
   * the tracker must match the tables created in createAllTables, because observers can only be
   * told about changes to tables listed here.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Activity","ActivityItem","Classes","Exercicio","DayDetail","PlanDay","PlanWeek","Plan","Weekplan","Notification","Perfil","AccessLog");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 is the schema version stored on disk. Raising it without a matching Migration
    // leaves Room unable to open an older file unless destructive fallback is configured.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Builds the schema on a fresh file. Every column type, NOT NULL flag and key order here
      // must equal what onValidateSchema expects, or the next open fails validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Activity is keyed by its only column, so inserting two rows with the same description
        // collides on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Activity` (`description` TEXT NOT NULL, PRIMARY KEY(`description`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityItem` (`activity_fk` TEXT NOT NULL, `imagem` TEXT, `texto` TEXT, `link` TEXT NOT NULL, PRIMARY KEY(`link`, `activity_fk`))");
        // Classes uses a two-column key (id, date), so the same id can appear once per date.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Classes` (`id` INTEGER NOT NULL, `image` TEXT, `modalidade` TEXT, `inicio` TEXT, `fim` TEXT, `status` INTEGER NOT NULL, `date` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `date`))");
        // The column check is backquoted because CHECK is an SQL keyword. Rows are keyed by fkDate
        // plus ordem, one row per position in a day.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Exercicio` (`fkDate` TEXT NOT NULL, `ordem` INTEGER NOT NULL, `link` TEXT, `imagem` TEXT, `designacao` TEXT, `intensidade` TEXT, `repeticoes` TEXT, `series` TEXT, `descanso` TEXT, `duracao` TEXT, `cadencia` TEXT, `id` TEXT, `texto` TEXT, `obs` TEXT, `check` INTEGER NOT NULL, `grupoMuscular` TEXT, `cargas` TEXT, `carga` TEXT, PRIMARY KEY(`fkDate`, `ordem`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DayDetail` (`valor` TEXT, `designacao` TEXT, `data` TEXT NOT NULL, `descr` TEXT, `imagem` TEXT, `duracao` TEXT, PRIMARY KEY(`data`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlanDay` (`valor` TEXT, `designacao` TEXT, `dia` TEXT NOT NULL, `numero` INTEGER NOT NULL, `imagem` TEXT, `descr` TEXT, `duracao` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`dia`))");
        // SQLite accepts a foreign key to Plan even though Plan is created on the next line,
        // because references are only enforced on writes. With foreign keys on, deleting a Plan
        // row also deletes its PlanWeek rows, while a change to Plan.id is not carried over.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlanWeek` (`planId` INTEGER NOT NULL, `valor` TEXT, `designacao` TEXT, `inicio` TEXT NOT NULL, `fim` TEXT NOT NULL, `startTimestamp` INTEGER NOT NULL, `endTimestamp` INTEGER NOT NULL, PRIMARY KEY(`inicio`, `fim`), FOREIGN KEY(`planId`) REFERENCES `Plan`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Plan` (`id` INTEGER NOT NULL, `nome` TEXT, `descr` TEXT, `orientador` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Weekplan` (`fkInicio` INTEGER NOT NULL, `fkFim` INTEGER NOT NULL, `nome` TEXT, `descr` TEXT, `orientador` TEXT, PRIMARY KEY(`fkInicio`, `fkFim`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `title` TEXT, `message` TEXT, `read` INTEGER NOT NULL, `tipo` TEXT, `data` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Perfil` (`id` INTEGER NOT NULL, `email` TEXT, `foto` TEXT, `nome` TEXT, `telemovel` TEXT, `notificacao1` INTEGER, `notificacao2` INTEGER, `notificacao3` INTEGER, PRIMARY KEY(`id`))");
        // The three-column key allows one AccessLog row per date, hora and direction. For example,
        // an entry and an exit at the same hora are two separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccessLog` (`date` TEXT NOT NULL, `hora` TEXT NOT NULL, `direction` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`date`, `hora`, `direction`))");
        // Room's bookkeeping table. It holds a single row with id 42, and INSERT OR REPLACE
        // overwrites that row rather than adding a second one. On open, RoomOpenHelper reads the
        // stored hash and compares it with the hash passed to it below. A mismatch at the same
        // version means the schema changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11714f61ea559b0d76188bb4379cb056')");
      }

      // Used when Room falls back to a destructive migration. All twelve tables are dropped before
      // callbacks run, so a callback sees an empty file. RoomOpenHelper then calls
      // createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Activity`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityItem`");
        _db.execSQL("DROP TABLE IF EXISTS `Classes`");
        _db.execSQL("DROP TABLE IF EXISTS `Exercicio`");
        _db.execSQL("DROP TABLE IF EXISTS `DayDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `PlanDay`");
        _db.execSQL("DROP TABLE IF EXISTS `PlanWeek`");
        _db.execSQL("DROP TABLE IF EXISTS `Plan`");
        _db.execSQL("DROP TABLE IF EXISTS `Weekplan`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `Perfil`");
        _db.execSQL("DROP TABLE IF EXISTS `AccessLog`");
        // mCallbacks is null when no callbacks were registered. An index loop walks the list in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so each callback sees the full
      // schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation, migration or validation have finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class before anything else runs. Tracker setup and
        // callbacks may read it through the base class.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off per connection by default. Without this line,
        // the ON DELETE CASCADE from Plan to PlanWeek would not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection. User callbacks run after it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs preparing before migrations, because this schema declares no FTS tables or
      // views that would have to be handled first.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // After migrations, removes any full-text-search content sync triggers left in the file.
      // This schema defines no FTS tables, so none are recreated.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table on disk with the expected schema and reports the first mismatch.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives the name, SQL type, NOT NULL flag, the column's 1-based
        // place in the primary key (0 when not in the key) and a default value (none here). Here
        // description is NOT NULL and is key column 1, matching PRIMARY KEY(`description`).
        final HashMap<String, TableInfo.Column> _columnsActivity = new HashMap<String, TableInfo.Column>(1);
        _columnsActivity.put("description", new TableInfo.Column("description", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivity = new TableInfo("Activity", _columnsActivity, _foreignKeysActivity, _indicesActivity);
        // Reads the table as it actually exists in the file, so the comparison on the next line is
        // between the declared schema and the stored one.
        final TableInfo _existingActivity = TableInfo.read(_db, "Activity");
        // Validation stops at the first mismatch and later tables are not checked. The message
        // names the table and its model class, with the expected and found descriptions side by
        // side.
        if (!_infoActivity.equals(_existingActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "Activity(pt.fenbevio.grid.data.model.Activity).\n"
                  + " Expected:\n" + _infoActivity + "\n"
                  + " Found:\n" + _existingActivity);
        }
        // Key positions mirror PRIMARY KEY(`link`, `activity_fk`): link is 1 and activity_fk is 2.
        // Swapping them would fail validation even though the same two columns form the key.
        final HashMap<String, TableInfo.Column> _columnsActivityItem = new HashMap<String, TableInfo.Column>(4);
        _columnsActivityItem.put("activity_fk", new TableInfo.Column("activity_fk", "TEXT", true, 2, null, 1));
        _columnsActivityItem.put("imagem", new TableInfo.Column("imagem", "TEXT", false, 0, null, 1));
        _columnsActivityItem.put("texto", new TableInfo.Column("texto", "TEXT", false, 0, null, 1));
        _columnsActivityItem.put("link", new TableInfo.Column("link", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityItem = new TableInfo("ActivityItem", _columnsActivityItem, _foreignKeysActivityItem, _indicesActivityItem);
        final TableInfo _existingActivityItem = TableInfo.read(_db, "ActivityItem");
        if (!_infoActivityItem.equals(_existingActivityItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityItem(pt.fenbevio.grid.data.model.ActivityItem).\n"
                  + " Expected:\n" + _infoActivityItem + "\n"
                  + " Found:\n" + _existingActivityItem);
        }
        // Eight columns. id is key position 1 and date is position 2. The flags on status and
        // timestamp are NOT NULL because those columns are declared that way.
        final HashMap<String, TableInfo.Column> _columnsClasses = new HashMap<String, TableInfo.Column>(8);
        _columnsClasses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsClasses.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsClasses.put("modalidade", new TableInfo.Column("modalidade", "TEXT", false, 0, null, 1));
        _columnsClasses.put("inicio", new TableInfo.Column("inicio", "TEXT", false, 0, null, 1));
        _columnsClasses.put("fim", new TableInfo.Column("fim", "TEXT", false, 0, null, 1));
        _columnsClasses.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsClasses.put("date", new TableInfo.Column("date", "TEXT", true, 2, null, 1));
        _columnsClasses.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClasses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClasses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClasses = new TableInfo("Classes", _columnsClasses, _foreignKeysClasses, _indicesClasses);
        final TableInfo _existingClasses = TableInfo.read(_db, "Classes");
        if (!_infoClasses.equals(_existingClasses)) {
          return new RoomOpenHelper.ValidationResult(false, "Classes(pt.fenbevio.grid.data.model.Classes).\n"
                  + " Expected:\n" + _infoClasses + "\n"
                  + " Found:\n" + _existingClasses);
        }
        // Eighteen columns, of which only fkDate, ordem and check are NOT NULL. fkDate is key
        // position 1 and ordem is position 2, matching the DDL order.
        final HashMap<String, TableInfo.Column> _columnsExercicio = new HashMap<String, TableInfo.Column>(18);
        _columnsExercicio.put("fkDate", new TableInfo.Column("fkDate", "TEXT", true, 1, null, 1));
        _columnsExercicio.put("ordem", new TableInfo.Column("ordem", "INTEGER", true, 2, null, 1));
        _columnsExercicio.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("imagem", new TableInfo.Column("imagem", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("designacao", new TableInfo.Column("designacao", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("intensidade", new TableInfo.Column("intensidade", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("repeticoes", new TableInfo.Column("repeticoes", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("series", new TableInfo.Column("series", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("descanso", new TableInfo.Column("descanso", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("duracao", new TableInfo.Column("duracao", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("cadencia", new TableInfo.Column("cadencia", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("texto", new TableInfo.Column("texto", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("obs", new TableInfo.Column("obs", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, 1));
        _columnsExercicio.put("grupoMuscular", new TableInfo.Column("grupoMuscular", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("cargas", new TableInfo.Column("cargas", "TEXT", false, 0, null, 1));
        _columnsExercicio.put("carga", new TableInfo.Column("carga", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercicio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExercicio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExercicio = new TableInfo("Exercicio", _columnsExercicio, _foreignKeysExercicio, _indicesExercicio);
        final TableInfo _existingExercicio = TableInfo.read(_db, "Exercicio");
        if (!_infoExercicio.equals(_existingExercicio)) {
          return new RoomOpenHelper.ValidationResult(false, "Exercicio(pt.fenbevio.grid.data.model.Exercicio).\n"
                  + " Expected:\n" + _infoExercicio + "\n"
                  + " Found:\n" + _existingExercicio);
        }
        // data is the only key column and the only NOT NULL one. The other five are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsDayDetail = new HashMap<String, TableInfo.Column>(6);
        _columnsDayDetail.put("valor", new TableInfo.Column("valor", "TEXT", false, 0, null, 1));
        _columnsDayDetail.put("designacao", new TableInfo.Column("designacao", "TEXT", false, 0, null, 1));
        _columnsDayDetail.put("data", new TableInfo.Column("data", "TEXT", true, 1, null, 1));
        _columnsDayDetail.put("descr", new TableInfo.Column("descr", "TEXT", false, 0, null, 1));
        _columnsDayDetail.put("imagem", new TableInfo.Column("imagem", "TEXT", false, 0, null, 1));
        _columnsDayDetail.put("duracao", new TableInfo.Column("duracao", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDayDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDayDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDayDetail = new TableInfo("DayDetail", _columnsDayDetail, _foreignKeysDayDetail, _indicesDayDetail);
        final TableInfo _existingDayDetail = TableInfo.read(_db, "DayDetail");
        if (!_infoDayDetail.equals(_existingDayDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "DayDetail(pt.fenbevio.grid.data.model.DayDetail).\n"
                  + " Expected:\n" + _infoDayDetail + "\n"
                  + " Found:\n" + _existingDayDetail);
        }
        // dia is the single key column. numero and timestamp are NOT NULL integers even though
        // they are outside the key.
        final HashMap<String, TableInfo.Column> _columnsPlanDay = new HashMap<String, TableInfo.Column>(8);
        _columnsPlanDay.put("valor", new TableInfo.Column("valor", "TEXT", false, 0, null, 1));
        _columnsPlanDay.put("designacao", new TableInfo.Column("designacao", "TEXT", false, 0, null, 1));
        _columnsPlanDay.put("dia", new TableInfo.Column("dia", "TEXT", true, 1, null, 1));
        _columnsPlanDay.put("numero", new TableInfo.Column("numero", "INTEGER", true, 0, null, 1));
        _columnsPlanDay.put("imagem", new TableInfo.Column("imagem", "TEXT", false, 0, null, 1));
        _columnsPlanDay.put("descr", new TableInfo.Column("descr", "TEXT", false, 0, null, 1));
        _columnsPlanDay.put("duracao", new TableInfo.Column("duracao", "TEXT", false, 0, null, 1));
        _columnsPlanDay.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanDay = new TableInfo("PlanDay", _columnsPlanDay, _foreignKeysPlanDay, _indicesPlanDay);
        final TableInfo _existingPlanDay = TableInfo.read(_db, "PlanDay");
        if (!_infoPlanDay.equals(_existingPlanDay)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanDay(pt.fenbevio.grid.data.model.PlanDay).\n"
                  + " Expected:\n" + _infoPlanDay + "\n"
                  + " Found:\n" + _existingPlanDay);
        }
        // Seven columns, with inicio as key position 1 and fim as position 2. planId is NOT NULL
        // but not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPlanWeek = new HashMap<String, TableInfo.Column>(7);
        _columnsPlanWeek.put("planId", new TableInfo.Column("planId", "INTEGER", true, 0, null, 1));
        _columnsPlanWeek.put("valor", new TableInfo.Column("valor", "TEXT", false, 0, null, 1));
        _columnsPlanWeek.put("designacao", new TableInfo.Column("designacao", "TEXT", false, 0, null, 1));
        _columnsPlanWeek.put("inicio", new TableInfo.Column("inicio", "TEXT", true, 1, null, 1));
        _columnsPlanWeek.put("fim", new TableInfo.Column("fim", "TEXT", true, 2, null, 1));
        _columnsPlanWeek.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0, null, 1));
        _columnsPlanWeek.put("endTimestamp", new TableInfo.Column("endTimestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanWeek = new HashSet<TableInfo.ForeignKey>(1);
        // Argument order is referenced table, ON DELETE action, ON UPDATE action, local columns,
        // then referenced columns. The values must match the FOREIGN KEY clause in the CREATE
        // statement, or validation fails.
        _foreignKeysPlanWeek.add(new TableInfo.ForeignKey("Plan", "CASCADE", "NO ACTION", Arrays.asList("planId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPlanWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanWeek = new TableInfo("PlanWeek", _columnsPlanWeek, _foreignKeysPlanWeek, _indicesPlanWeek);
        final TableInfo _existingPlanWeek = TableInfo.read(_db, "PlanWeek");
        if (!_infoPlanWeek.equals(_existingPlanWeek)) {
          return new RoomOpenHelper.ValidationResult(false, "PlanWeek(pt.fenbevio.grid.data.model.PlanWeek).\n"
                  + " Expected:\n" + _infoPlanWeek + "\n"
                  + " Found:\n" + _existingPlanWeek);
        }
        // Plan is the target of the PlanWeek foreign key. Its id is the single key column.
        final HashMap<String, TableInfo.Column> _columnsPlan = new HashMap<String, TableInfo.Column>(4);
        _columnsPlan.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPlan.put("nome", new TableInfo.Column("nome", "TEXT", false, 0, null, 1));
        _columnsPlan.put("descr", new TableInfo.Column("descr", "TEXT", false, 0, null, 1));
        _columnsPlan.put("orientador", new TableInfo.Column("orientador", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlan = new TableInfo("Plan", _columnsPlan, _foreignKeysPlan, _indicesPlan);
        final TableInfo _existingPlan = TableInfo.read(_db, "Plan");
        if (!_infoPlan.equals(_existingPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "Plan(pt.fenbevio.grid.data.model.Plan).\n"
                  + " Expected:\n" + _infoPlan + "\n"
                  + " Found:\n" + _existingPlan);
        }
        // Weekplan's key is fkInicio then fkFim, both NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsWeekplan = new HashMap<String, TableInfo.Column>(5);
        _columnsWeekplan.put("fkInicio", new TableInfo.Column("fkInicio", "INTEGER", true, 1, null, 1));
        _columnsWeekplan.put("fkFim", new TableInfo.Column("fkFim", "INTEGER", true, 2, null, 1));
        _columnsWeekplan.put("nome", new TableInfo.Column("nome", "TEXT", false, 0, null, 1));
        _columnsWeekplan.put("descr", new TableInfo.Column("descr", "TEXT", false, 0, null, 1));
        _columnsWeekplan.put("orientador", new TableInfo.Column("orientador", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeekplan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeekplan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeekplan = new TableInfo("Weekplan", _columnsWeekplan, _foreignKeysWeekplan, _indicesWeekplan);
        final TableInfo _existingWeekplan = TableInfo.read(_db, "Weekplan");
        if (!_infoWeekplan.equals(_existingWeekplan)) {
          return new RoomOpenHelper.ValidationResult(false, "Weekplan(pt.fenbevio.grid.data.model.Weekplan).\n"
                  + " Expected:\n" + _infoWeekplan + "\n"
                  + " Found:\n" + _existingWeekplan);
        }
        // read is NOT NULL INTEGER, so every notification row carries a value for it. id is a TEXT
        // key.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(6);
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsNotification.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("tipo", new TableInfo.Column("tipo", "TEXT", false, 0, null, 1));
        _columnsNotification.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (!_infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(pt.fenbevio.grid.data.model.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // The three notificacao columns are INTEGER without NOT NULL, so each flag is false here
        // and null is a storable value.
        final HashMap<String, TableInfo.Column> _columnsPerfil = new HashMap<String, TableInfo.Column>(8);
        _columnsPerfil.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPerfil.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsPerfil.put("foto", new TableInfo.Column("foto", "TEXT", false, 0, null, 1));
        _columnsPerfil.put("nome", new TableInfo.Column("nome", "TEXT", false, 0, null, 1));
        _columnsPerfil.put("telemovel", new TableInfo.Column("telemovel", "TEXT", false, 0, null, 1));
        _columnsPerfil.put("notificacao1", new TableInfo.Column("notificacao1", "INTEGER", false, 0, null, 1));
        _columnsPerfil.put("notificacao2", new TableInfo.Column("notificacao2", "INTEGER", false, 0, null, 1));
        _columnsPerfil.put("notificacao3", new TableInfo.Column("notificacao3", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPerfil = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPerfil = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPerfil = new TableInfo("Perfil", _columnsPerfil, _foreignKeysPerfil, _indicesPerfil);
        final TableInfo _existingPerfil = TableInfo.read(_db, "Perfil");
        if (!_infoPerfil.equals(_existingPerfil)) {
          return new RoomOpenHelper.ValidationResult(false, "Perfil(pt.fenbevio.grid.data.model.Perfil).\n"
                  + " Expected:\n" + _infoPerfil + "\n"
                  + " Found:\n" + _existingPerfil);
        }
        // AccessLog is the last table checked. Its key has three positions: date 1, hora 2,
        // direction 3.
        final HashMap<String, TableInfo.Column> _columnsAccessLog = new HashMap<String, TableInfo.Column>(4);
        _columnsAccessLog.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, 1));
        _columnsAccessLog.put("hora", new TableInfo.Column("hora", "TEXT", true, 2, null, 1));
        _columnsAccessLog.put("direction", new TableInfo.Column("direction", "TEXT", true, 3, null, 1));
        _columnsAccessLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccessLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessLog = new TableInfo("AccessLog", _columnsAccessLog, _foreignKeysAccessLog, _indicesAccessLog);
        final TableInfo _existingAccessLog = TableInfo.read(_db, "AccessLog");
        if (!_infoAccessLog.equals(_existingAccessLog)) {
          return new RoomOpenHelper.ValidationResult(false, "AccessLog(pt.fenbevio.grid.data.model.AccessLog).\n"
                  + " Expected:\n" + _infoAccessLog + "\n"
                  + " Found:\n" + _existingAccessLog);
        }
        // Reached only when all twelve tables match. A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "11714f61ea559b0d76188bb4379cb056", "11714f61ea559b0d76188bb4379cb056");
    // The file name comes from the configuration. A null name gives an in-memory database, which
    // is lost when the helper closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so callers can swap the SQLite implementation. The
    // helper is returned unopened, and the callback above runs on the first request for a
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No automatic migrations are declared. Moving an existing file from an older version needs
   * Migration objects supplied through the configuration, or destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * An empty set, because no automatic migration declares a spec that callers must provide.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, twelve entries
   * in all. Room checks this map against the converters supplied when the database is built.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PerfilDao.class, PerfilDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ActivityDao.class, ActivityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ActivityItemDao.class, ActivityItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ClassesDao.class, ClassesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WeekplanDao.class, WeekplanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanDayDao.class, PlanDayDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanDao.class, PlanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanWeekDao.class, PlanWeekDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DayDetailDao.class, DayDetailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExercicioDao.class, ExercicioDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AccessLogDao.class, AccessLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
