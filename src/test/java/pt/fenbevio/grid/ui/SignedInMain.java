package pt.fenbevio.grid.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.data.source.local.GridDatabase;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.remote.api.RemoteDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import stubserver.ApiServer;

/**
 * The seed member signed in against a fresh API stand-in, its config loaded, on the main screen.
 */
public abstract class SignedInMain {

    private static final Class<?>[] SINGLETONS = {RemoteDataSource.class, GridRepository.class,
            LocalDataSource.class, GridDatabase.class, AuthManager.class, ConfigManager.class};

    protected ApiServer server;
    protected MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void signIn() throws Exception {
        // Robolectric starts no providers; Picasso takes its context from this one
        Robolectric.setupContentProvider(PicassoProvider.class);
        clearSingletons();
        server = ApiServer.start(0);
        // five tabs: home, activities, school calendar, access log and more options
        JsonObject config = server.state().getAsJsonObject("config").getAsJsonObject("config");
        for (String group : new String[] {"training", "bookings", "chat", "profile"}) {
            config.getAsJsonObject(group).addProperty("enabled", false);
        }
        App.getInstance().getSharedPreferences("gridprefs", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).commit();
        boolean[] done = new boolean[1];
        AuthManager.getInstance().login("member@example.com", "grid2000", new AuthCallback() {
            @Override public void onAuth(ResponseAuth response) {
                ConfigManager.getInstance().refreshConfig(new ConfigCallback() {
                    @Override public void onConfig(AppConfig config) { done[0] = true; }
                    @Override public void onError(ApiError error) { }
                });
            }
            @Override public void onError(ApiError error) { }
        });
        waitUntil(() -> done[0]);
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(App.getInstance())).setup();
        main = controller.get();
    }

    @After
    public void signOut() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
        FutureTask<Void> close = new FutureTask<>(() -> {
            GridDatabase.getDefaultInstance().close();
            return null;
        });
        AppExecutors.getInstance().diskIO().execute(close);
        close.get(10, TimeUnit.SECONDS);
        clearSingletons();
    }

    private static void clearSingletons() throws Exception {
        for (Class<?> c : SINGLETONS) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Taps a bottom navigation item and waits for its screen. */
    protected Fragment tab(int itemId, String tag) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        return shown(tag);
    }

    /** Waits for the screen with this tag on top. */
    protected Fragment shown(String tag) {
        waitUntil(() -> top() != null && tag.equals(top().getTag()) && top().isResumed());
        return top();
    }

    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper, moving the clock for other threads' delayed messages, until true. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so its rows exist, and returns its row count. */
    protected static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The row whose text (or a child's) is the given one. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
            }
        }
        return null;
    }

    /** The cell of a day of the month shown in a month calendar. */
    protected static View day(View view, int day) {
        if (view.getTag() instanceof CalendarDay && view.getAlpha() == 1f
                && ((CalendarDay) view.getTag()).getDay() == day) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = day(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }
}
