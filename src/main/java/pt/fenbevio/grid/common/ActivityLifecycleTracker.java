/*
 * Keeps one shared count of resumed activities through the activity lifecycle callbacks, and a
 * static query reads that count when deciding whether notifications may be posted.
 */
package pt.fenbevio.grid.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's resumed activities. Notifications are posted only while none is in the
 * foreground; otherwise the screen's own badges show what arrived.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so canShowNotifications needs no instance. Android pauses the old activity before it
     * resumes the new one, so a switch between two screens moves the count 1, 0, 1.
     */
    private static int resumed;

    public static boolean canShowNotifications() {
        return resumed == 0;
    }

    @Override public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override public void onActivityPaused(Activity activity) {
        resumed--;
    }

    /**
     * Only resume and pause move the count, so the other callbacks stay empty.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override public void onActivityStarted(Activity activity) { }

    @Override public void onActivityStopped(Activity activity) { }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override public void onActivityDestroyed(Activity activity) { }
}
