package pt.fenbevio.grid.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.StandInApp;
import stubserver.ApiServer;

/**
 * The seed member signed in from the app's start against a fresh API stand-in, on the main screen,
 * with five tabs: home, activities, school calendar, access log and more options.
 */
public abstract class SignedInMain {

    protected StandInApp app;
    protected ApiServer server;
    protected MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void signIn() {
        app = new StandInApp();
        // FileProvider keeps the roots of the first app data folder it saw; each test has its own
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = app.server;
        JsonObject config = server.state().getAsJsonObject("config").getAsJsonObject("config");
        // The config is changed before signIn, so the app already reads it when it starts.
        for (String group : new String[] {"training", "bookings", "chat", "profile"}) {
            config.getAsJsonObject(group).addProperty("enabled", false);
        }
        controller = app.signIn();
        main = controller.get();
    }

    @After
    public void signOut() throws Exception {
        controller.pause().stop().destroy();
        app.stop();
    }

    /** Taps a bottom navigation item and waits for its screen. */
    protected Fragment tab(int itemId, String tag) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        return shown(tag);
    }

    /** Waits for the screen with this tag on top. */
    protected Fragment shown(String tag) {
        return StandInApp.shown(main, tag);
    }

    /**
     * Reads the container at once, unlike shown, which waits for a tag.
     */
    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void waitUntil(BooleanSupplier condition) {
        StandInApp.waitFor(condition);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so its rows exist, and returns its row count. */
    protected static int rows(RecyclerView list) {
        return StandInApp.rows(list);
    }

    /**
     * Fails with an exception when the id is missing or is not a TextView.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A missing view counts as not shown, so this can be polled before the view is inflated.
     */
    protected static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The row whose text (or a child's) is the given one. */
    protected static View withText(View view, String text) {
        // contentEquals compares characters only, so styled text with spans still matches a plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                // Inside a RecyclerView the direct child holding the match is returned, so a title
                // nested in a row's layout yields the whole row to click; elsewhere the matching
                // view itself comes back.
                if (found != null) return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : found;
            }
        }
        return null;
    }

    /** The cell of a day of the month shown in a month calendar. */
    protected static View day(View view, int day) {
        // Cells not drawn at full alpha are skipped, so of two cells with the same day number only
        // the opaque one matches; the search is depth-first and returns the first match.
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
