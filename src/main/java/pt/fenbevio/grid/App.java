/*
 * Application entry point. Multidex support is installed when the base context is attached.
 * onCreate then publishes the instance as the process-wide context, registers the activity
 * lifecycle tracker and sets RxJava's global error handler.
 */
package pt.fenbevio.grid;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import logging.facade.Logger;
import pt.fenbevio.grid.common.ActivityLifecycleTracker;

public class App extends MultiDexApplication {
    @SuppressLint("StaticFieldLeak")
    private static App instance;

    /**
     * Returns null until onCreate has run; DataBinderMapperImpl.getLayoutId and
     * NotificationsHelper depend on it being set.
     */
    public static Context getInstance() {
        return instance;
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate so the code that follows can already use
        // getInstance().
        instance = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // global RxJava error handler: undeliverable errors are logged with their trace, every
        // other error is a bug and goes to the thread's uncaught exception handler
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException) {
                Logger.tag("AppInstance").wtf(throwable, "UndeliverableException");
            } else {
                // When no handler was set on the thread, Java returns the thread's group, which
                // passes the error on to the default handler.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
        });
    }

}
