/*
 * A per-test fixture that starts ApiServer on a free port, points the "base_url" preference at it,
 * and resets the static state a Robolectric run does not reset: the app's singletons,
 * FileProvider's folder cache and the resumed-activity count. Helpers then drive the interface:
 * sign-in from the launcher, reading started intents, building push messages, pumping the main
 * looper until background answers land, and reading laid-out rows and texts. Build one per test
 * and call stop() in a finally block; stop closes the database on the disk executor before
 * dropping the singletons, so queued writes finish first.
 */
package pt.fenbevio.grid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.common.ActivityLifecycleTracker;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.source.local.GridDatabase;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.remote.api.RemoteDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.MainActivity;
import pt.fenbevio.grid.ui.login.LoginActivity;
import stubserver.ApiServer;

/**
 * Test helper: the stand-in server on a free port with the app pointed at it; stop() drops the
 * app's singletons so the next test starts afresh.
 */
public final class StandInApp {
    /**
     * Port 0 lets the system choose a free port, and baseUrl() reports the one actually bound.
     */
    public final ApiServer server = ApiServer.start(0);

    public StandInApp() {
        // a test class that does not clear them leaves them on its stopped server
        dropSingletons();
        // commit writes synchronously, so the URL is stored before any singleton created later
        // reads it.
        prefs().edit().putString("base_url", server.baseUrl()).commit();
        // The system creates the manifest's providers; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        resetResumedCount();
    }

    /** Activities earlier tests left resumed would keep the app "in front". */
    private static void resetResumedCount() {
        try {
            set(ActivityLifecycleTracker.class, "resumed", 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app started from its launcher, the email and password typed and sign-in tapped. */
    public static ActivityController<LoginActivity> typeAndSignIn(String email, String password) {
        Context context = App.getInstance();
        // Passing the launcher intent gives the activity the same action and categories a
        // home-screen start would.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, resume and visible, so the views can be found.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launcher).setup();
        LoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.login_email)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        // The sign-in answer arrives later on other threads; callers must wait for it, as signIn
        // does.
        login.findViewById(R.id.login_button).performClick();
        return controller;
    }

    /** Signs the seed user in from the start screen and shows the main screen it opens. */
    public ActivityController<MainActivity> signIn() {
        ActivityController<LoginActivity> login = typeAndSignIn("member@example.com", "grid2000");
        // The login activity finishes itself after a successful sign-in, so waiting on that marks
        // the answer's arrival.
        waitFor(login.get()::isFinishing);
        // Running the rest of its lifecycle takes it out of the resumed count.
        login.pause().stop().destroy();
        // MainActivity is built from the intent the login screen started, so that intent's extras
        // reach it.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
    }

    /** The intent of the activity the app started last, which must be of the given class. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        // getNextStartedActivity takes the oldest intent not yet taken from Robolectric's record,
        // so each call moves on to the next one; it is null when nothing more was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " started, got " + next);
        }
        return next;
    }

    /** A push message with the given data keys and values. */
    public static RemoteMessage push(String... keyValues) {
        Bundle data = new Bundle();
        // Keys and values alternate: push("type", "x", "id", "1") gives two entries. An odd count
        // throws on the missing last value.
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(data);
    }

    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the file the constructor writes "base_url" into.
        return App.getInstance().getSharedPreferences("gridprefs", 0);
    }

    public void stop() throws Exception {
        server.stop();
        FutureTask<Void> close = new FutureTask<>(() -> {
            GridDatabase.getDefaultInstance().close();
            return null;
        });
        // Queued on the disk executor, the close runs after writes already submitted there. get
        // waits up to 10 s and throws TimeoutException after that.
        AppExecutors.getInstance().diskIO().execute(close);
        close.get(10, TimeUnit.SECONDS);
        dropSingletons();
        resetResumedCount();
    }

    private static void dropSingletons() {
        try {
            // Clearing each class's static instance keeps objects tied to this test's server and
            // database from reaching the next test.
            for (Class<?> c : new Class<?>[]{GridDatabase.class, LocalDataSource.class, RemoteDataSource.class,
                    GridRepository.class, NotificationsManager.class}) {
                set(c, "instance", null);
            }
            // FileProvider keeps each authority's folders, and every test has folders of its own.
            ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Class<?> c, String name) throws ReflectiveOperationException {
        // getDeclaredField finds fields declared on that class itself, private ones included; the
        // null target reads a static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds: answers come back on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time, after which an AssertionError ends the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor runs main-looper tasks due within the next 16 ms of the looper's clock and
            // moves that clock on, so posted delays also expire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                // The real sleep gives background threads time to post their answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the satisfying answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen with this tag on top of the activity's container, resumed. */
    public static Fragment shown(FragmentActivity activity, String tag) {
        waitFor(() -> {
            Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // The fragment must be resumed as well, so one still being added does not count.
            return top != null && tag.equals(top.getTag()) && top.isResumed();
        });
        // The fragment is looked up again after the wait instead of being captured in the lambda.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lays a list out so its rows exist, and returns its row count. */
    public static int rows(RecyclerView list) {
        // A list in an activity that is not drawn is not laid out by itself, so it is measured and
        // laid out at a fixed 1080 by 4000 px. getChildCount then counts only the rows that fit in
        // that height, not all adapter items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    /** The texts of the shown text views in the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses count too; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // The walk is depth-first in child order, with parents before their children.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
