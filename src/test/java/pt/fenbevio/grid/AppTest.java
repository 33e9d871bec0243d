/*
 * Robolectric tests of app start-up: the static App instance, the RxJava error handler the app
 * installs, and the resumed-activity count that decides whether notifications may show. The first
 * test swaps the thread's uncaught handler to observe what the RxJava handler rethrows, and
 * restores it afterwards.
 */
package pt.fenbevio.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import logging.facade.RecordingTree;
import pt.fenbevio.grid.common.ActivityLifecycleTracker;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsInstanceAndRxHandlerLogsUndeliverableAndRethrowsBugs() {
        // Robolectric creates the manifest's application before the test, so App's instance must
        // already be that object.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        RecordingTree tree = RecordingTree.plant();
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // RxJavaPlugins hands an error its handler throws to the current thread's uncaught
        // handler, so this list records what the app's handler rethrows.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            IllegalStateException bug = new IllegalStateException("bug");
            RxJavaPlugins.onError(bug);
            // An ordinary exception must come back unchanged and log nothing.
            assertEquals(Collections.singletonList(bug), uncaught);
            assertEquals(Collections.emptyList(), tree.lines);

            RxJavaPlugins.onError(new UndeliverableException(new IOException("late")));
            // An UndeliverableException must only be logged, at WTF with tag "AppInstance"; the
            // uncaught count staying at 1 shows it was not rethrown.
            assertEquals(Collections.singletonList("AppInstance/WTF: UndeliverableException"), tree.lines);
            assertEquals(1, uncaught.size());
        } finally {
            // Restoring the previous handler keeps later tests on the runner's own handler.
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void notificationsShowOnlyWhileNoActivityIsResumed() {
        // No activity is resumed yet, so notifications are allowed. setup() brings the activity to
        // resumed, which blocks them, and pause() allows them again.
        assertEquals(true, ActivityLifecycleTracker.canShowNotifications());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(false, ActivityLifecycleTracker.canShowNotifications());
        controller.pause();
        assertEquals(true, ActivityLifecycleTracker.canShowNotifications());
    }
}
