/*
 * Declares the app's Room database and hands out one shared instance of it. The abstract accessors
 * return DAOs whose implementations Room generates. Callers reach them through getInstance or
 * getDefaultInstance, and both return the same object once it is built. The first call configures
 * the database with a callback that only logs when it is created and opened.
 */
package pt.fenbevio.grid.data.source.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import logging.facade.Logger;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.source.local.dao.AccessLogDao;
import pt.fenbevio.grid.data.source.local.dao.ActivityDao;
import pt.fenbevio.grid.data.source.local.dao.ActivityItemDao;
import pt.fenbevio.grid.data.source.local.dao.ClassesDao;
import pt.fenbevio.grid.data.source.local.dao.DayDetailDao;
import pt.fenbevio.grid.data.source.local.dao.ExercicioDao;
import pt.fenbevio.grid.data.source.local.dao.NotificationDao;
import pt.fenbevio.grid.data.source.local.dao.PerfilDao;
import pt.fenbevio.grid.data.source.local.dao.PlanDao;
import pt.fenbevio.grid.data.source.local.dao.PlanDayDao;
import pt.fenbevio.grid.data.source.local.dao.WeekplanDao;

public abstract class GridDatabase extends RoomDatabase {

    /**
     * Built lazily under instanceLock on the first getInstance call, then returned by every later
     * call.
     */
    private static GridDatabase instance;

    private static final Object instanceLock = new Object();

    private static final String DATABASE_NAME = "grid.db";

    public abstract ActivityDao activityDao();

    public abstract ActivityItemDao activityItemDao();

    public abstract ClassesDao classDao();

    public abstract NotificationDao notificationDao();

    public abstract WeekplanDao weekplanDao();

    public abstract PlanDayDao weekplanDayDao();

    public abstract PlanDao planDao();

    public abstract PlanWeekDao planWeekDao();

    public abstract DayDetailDao dayDetailDao();

    public abstract ExercicioDao exerciseDao();

    public abstract PerfilDao perfilDao();

    public abstract AccessLogDao accessLogDao();

    /**
     * Uses the application object as the Context, so code that has no Context of its own can still
     * reach the database.
     */
    public static GridDatabase getDefaultInstance() {
        return getInstance(App.getInstance());
    }

    public static GridDatabase getInstance(Context context) {
        // Every call takes the lock, not only the first, so two threads can never both see null
        // and build two databases.
        synchronized (instanceLock) {
            if (instance == null) {
                // The application context is passed so the singleton does not keep an Activity
                // alive. With destructive fallback, a schema version change that has no migration
                // drops and recreates the tables, and the stored data is lost.
                instance = Room.databaseBuilder(context.getApplicationContext(), GridDatabase.class, DATABASE_NAME)
                        .fallbackToDestructiveMigration()
                        .addCallback(new RoomDatabase.Callback() {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                super.onCreate(db);
                                Logger.tag("GridDatabase").debug("onCreate() called with: db = [" + db + "]");
                            }

                            @Override
                            public void onOpen(SupportSQLiteDatabase db) {
                                super.onOpen(db);
                                Logger.tag("GridDatabase").debug("onOpen() called with: db = [" + db + "]");
                            }
                        })
                        .build();
            }
            return instance;
        }
    }

}
