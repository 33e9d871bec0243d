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
     * Returns null until onCreate has run, for example when called during attachBaseContext.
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
        // Set only here, so the static reference lives as long as the process.
        instance = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // global RxJava error handler: only undeliverable errors are logged, everything else is ignored
        RxJavaPlugins.setErrorHandler(throwable -> {
            // Every other error that reaches this handler is dropped without logging. Because a
            // handler is installed, RxJava passes such errors here instead of rethrowing them.
            if (throwable instanceof UndeliverableException) {
                Logger.tag("AppInstance").error("UndeliverableException");
            }
        });
    }

}
