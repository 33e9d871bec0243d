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
import java.util.Collections;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import logging.facade.RecordingTree;
import pt.fenbevio.grid.common.ActivityLifecycleTracker;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsInstanceAndRxHandlerLogsOnlyUndeliverable() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        RecordingTree tree = RecordingTree.plant();

        RxJavaPlugins.onError(new IllegalStateException("swallowed"));
        assertEquals(Collections.emptyList(), tree.lines);

        RxJavaPlugins.onError(new UndeliverableException(new IOException("late")));
        assertEquals(Collections.singletonList("AppInstance/E: UndeliverableException"), tree.lines);
    }

    @Test
    public void notificationsShowOnlyWhileNoActivityIsResumed() {
        assertEquals(true, ActivityLifecycleTracker.canShowNotifications());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(false, ActivityLifecycleTracker.canShowNotifications());
        controller.pause();
        assertEquals(true, ActivityLifecycleTracker.canShowNotifications());
    }
}
