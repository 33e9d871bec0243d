/*
 * Base for Robolectric screen tests that start each test signed in through StandInApp, holding its
 * ApiServer and the controller of the MainActivity it opens, and tear both down after each test.
 * Helpers drive the UI from there. waitFor pumps the main looper until a condition holds. tab,
 * menuRow, list and row build on waitFor to tap items and wait for screens or rows to appear.
 * loadConfig blocks until ConfigManager delivers a config, and offline makes the connectivity
 * service report no network.
 */
package pt.fenbevio.grid.ui.training;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.StandInApp;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.ui.MainActivity;
import stubserver.ApiServer;

/**
 * Signed in from the app's start against a fresh stand-in, on the main screen it opens.
 */
public abstract class SignedIn {

    protected final StandInApp app = new StandInApp();
    /**
     * Initialisers run in order, so app must be declared first; server is the same instance the
     * app was built with, and tests edit its state directly.
     */
    protected final ApiServer server = app.server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity host;

    @Before
    public void signIn() {
        controller = app.signIn();
        host = controller.get();
    }

    protected void loadConfig() {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read, since both may only capture effectively final locals.
        boolean[] done = new boolean[1];
        ConfigManager.getInstance().refreshConfig(new ConfigCallback() {
            @Override
            public void onConfig(AppConfig response) {
                done[0] = true;
            }

            // An error is ignored, so done stays false and waitFor fails with "timed out" after 10
            // s.
            @Override
            public void onError(ApiError apiError) {
            }
        });
        waitFor(() -> done[0]);
    }

    @After
    public void reset() throws Exception {
        // The activity is taken through pause, stop and destroy in lifecycle order before the app
        // itself is stopped.
        controller.pause().stop().destroy();
        app.stop();
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, code that checks the connectivity manager sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each round, so a condition that never holds fails the
            // test rather than hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves Robolectric's clock by 20 ms and runs main-thread tasks due by then;
            // the real sleep gives work on other threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Another 50 ms of idling after success lets main-thread work queued by the change run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps a bottom navigation item and waits for its screen. */
    protected Fragment tab(int item, String tag) {
        host.findViewById(item).performClick();
        return shown(tag);
    }

    /** Taps a row of the training or bookings menu on screen and waits for the screen it opens. */
    protected Fragment menuRow(int position, String tag) {
        // rows -1 skips the row-count check in list.
        row(list(top().getView(), R.id.training_list, -1), position).performClick();
        return shown(tag);
    }

    protected Fragment top() {
        // The screen on top is whatever fragment is in R.id.container.
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the screen with this tag on top. */
    protected Fragment shown(String tag) {
        return StandInApp.shown(host, tag);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int textColour(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    protected int colour(int res) {
        return ContextCompat.getColor(host, res);
    }

    protected static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        // The list must have an adapter and at least one laid-out child; a negative rows skips the
        // item-count check, otherwise the count must match exactly.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0
                && (rows < 0 || list.getAdapter().getItemCount() == rows));
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // A view holder only exists for a row that is laid out, so the list is scrolled first and
        // polled until the holder appears.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
