/*
 * A lazily built singleton holding four executors, from which callers pick by the kind of work.
 * Disk writes share one thread and so run in the order they were given. The main-thread executor
 * posts tasks to the main looper.
 */
package pt.fenbevio.grid.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's thread pools: one thread for disk work (so writes keep their order), a few for
 * network calls and background work, and the main thread.
 */
public class AppExecutors {

    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile AppExecutors instance;

    private final Executor diskIO = Executors.newSingleThreadExecutor();

    private final Executor networkIO = Executors.newFixedThreadPool(3);

    /**
     * A cached pool creates threads on demand and reuses idle ones, so it has no fixed size.
     */
    private final Executor background = Executors.newCachedThreadPool();

    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The task is posted rather than run directly, so even a call from the main thread
            // runs it later, after the current message.
            handler.post(command);
        }
    };

    public static AppExecutors getInstance() {
        if (instance == null) {
            // A second check inside the lock, because two threads can both see null first; only
            // the first to enter builds the instance.
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor background() {
        return background;
    }

    /**
     * The disk executor, on which the local data source does its writes.
     */
    public Executor getExecutor() {
        // Returns the same object as diskIO(), so work given to either method shares its single
        // thread and its order.
        return diskIO;
    }
}
