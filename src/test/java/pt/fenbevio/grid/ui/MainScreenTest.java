package pt.fenbevio.grid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.fenbevio.grid.StandInApp.texts;
import static pt.fenbevio.grid.StandInApp.waitFor;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.StandInApp;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.services.GridFirebaseMessagingService;
import pt.fenbevio.grid.utils.UrlUtils;
import q.rorbin.badgeview.QBadgeView;

/**
 * The main screen after signing in against the stand-in: bottom items, toolbar actions and their
 * badges, WhatsApp, and back to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final StandInApp app = new StandInApp();
    private MainActivity main;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /**
     * The inner config object of the server's config response; edits to it change what the next
     * refresh returns.
     */
    private JsonObject config() {
        return app.server.state().getAsJsonObject("config").getAsJsonObject("config");
    }

    /**
     * Blocks until a refreshed config arrives; onError never sets done, so the wait ends only on
     * success.
     */
    private void refreshConfig() {
        boolean[] done = {false};
        ConfigManager.getInstance().refreshConfig(new ConfigCallback() {
            @Override public void onConfig(AppConfig response) {
                done[0] = true;
            }

            @Override public void onError(ApiError apiError) { }
        });
        waitFor(() -> done[0]);
    }

    /**
     * The fragment now in the main container, or null while none is attached.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Fragment select(int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // An always-true condition passes on its first check, so the selection is read right after
        // one pass of waitFor.
        waitFor(() -> true);
        return shown();
    }

    /**
     * Toolbar actions use custom action views, so the click goes to the view itself rather than
     * through the menu.
     */
    private void tapAction(int id) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id).getActionView().performClick();
    }

    /**
     * The number of the badge drawn over a toolbar action's container, 0 when none shows. A shown
     * badge must cover the laid-out container.
     */
    private int drawn(String field, int container) {
        try {
            Field f = MainActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            // QBadgeView keeps its BadgeDrawable in a private field named drawable, read here by
            // reflection.
            Field d = QBadgeView.class.getDeclaredField("drawable");
            d.setAccessible(true);
            BadgeDrawable badge = (BadgeDrawable) d.get(f.get(main));
            // A hidden badge counts as 0 whatever number it still holds.
            if (!badge.isVisible()) return 0;
            View target = main.findViewById(container);
            assertTrue(target.getWidth() > 0);
            // A visible badge must cover the whole laid-out container before its number is
            // returned.
            assertEquals(new Rect(0, 0, target.getWidth(), target.getHeight()), badge.getBounds());
            return badge.getNumber();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void push(String... keyValues) {
        // Builds a message from the key/value pairs and hands it to a new service instance as if
        // it had been delivered.
        new GridFirebaseMessagingService().onMessageReceived(StandInApp.push(keyValues));
        waitFor(() -> true);
    }

    @Test
    public void eachBottomItemOpensItsScreenAndTheDashboardLoadsItsPage() {
        main = app.signIn().get();
        // The home screen holds a WebView that must have loaded the dashboard URL.
        WebView web = shown().getView().findViewById(R.id.webView);
        assertEquals(UrlUtils.buildUrl("dashboard"), shadowOf(web).getLastLoadedUrl());
        // Each check selects an item id and compares the tag of the fragment placed in the
        // container.
        assertEquals("TrainingFragment", select(3).getTag());
        assertEquals("booking", select(9).getTag());
        assertEquals("ActivitiesFragment", select(4).getTag());
        assertEquals("dashboard", select(1).getTag());

        // With the first groups off, the other groups get the slots.
        for (String group : new String[]{"training", "bookings", "chat", "activities"}) {
            config().getAsJsonObject(group).addProperty("enabled", false);
        }
        refreshConfig();
        // A new activity is built after the refresh so its bottom bar comes from the changed
        // config.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ProfileSimpleFragment", select(5).getTag());
        assertEquals("SchoolCalendarFragment", select(6).getTag());
        assertEquals("AccessLogFragment", select(7).getTag());
        assertEquals("MoreOptionsFragment", select(8).getTag());
    }

    @Test
    public void badgesShowTheServersCountsAndFollowPushesReadsAndDeletes() {
        // The controller is kept so the activity can be paused while a push arrives.
        ActivityController<MainActivity> controller = app.signIn();
        main = controller.get();
        // Two unread notifications and two unread chat messages wait on the server.
        waitFor(() -> drawn("notificationsBadge", R.id.menu_notifications_container) == 2
                && drawn("messagesBadge", R.id.menu_msg_container) == 2);

        // The push arrives while paused; the badge must reach 3 once the activity resumes.
        controller.pause();
        push("click_action", "notification", "title", "Aula cancelada");
        controller.resume();
        waitFor(() -> drawn("notificationsBadge", R.id.menu_notifications_container) == 3);

        tapAction(R.id.action_notifications);
        waitFor(() -> shown() != null && "NotificationFragment".equals(shown().getTag()));
        RecyclerView list = shown().getView().findViewById(R.id.notifications_list);
        waitFor(() -> list.getChildCount() == 3);
        // With the list open, the badge already reads 2 while the list shows 3 rows.
        assertEquals(2, drawn("notificationsBadge", R.id.menu_notifications_container));

        // Tapping a row must mark it read in the server state, and the badge then drops by one.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        JsonArray stored = app.server.state().getAsJsonArray("notifications");
        waitFor(() -> stored.get(0).getAsJsonObject().get("read").getAsBoolean());
        waitFor(() -> drawn("notificationsBadge", R.id.menu_notifications_container) == 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> drawn("notificationsBadge", R.id.menu_notifications_container) == 0);

        // Deleting the third row must remove its entry, id n3, from the server state as well as
        // from the list.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.notification_delete).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, stored.size());
        for (JsonElement n : stored) assertFalse("n3".equals(n.getAsJsonObject().get("id").getAsString()));

        // Reading Rita's thread (both unread messages) and coming back clears the messages badge.
        tapAction(R.id.action_msg);
        waitFor(() -> "ConversationsListFrag".equals(shown().getTag()) && StandInApp.rows(
                shown().getView().findViewById(R.id.recycler_view)) == 2);
        ((RecyclerView) shown().getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        waitFor(() -> "ConversationFragment".equals(shown().getTag()));
        // Returning to the conversation list is what must clear the messages badge.
        main.onBackPressed();
        waitFor(() -> "ConversationsListFrag".equals(shown().getTag())
                && drawn("messagesBadge", R.id.menu_msg_container) == 0);
    }

    @Test
    public void whatsappShowsOnlyWithAValidNumberAndSaysWhenTheAppIsMissing() {
        main = app.signIn().get();
        // checkActivities(true) makes starting an activity with no resolver fail, so the WhatsApp
        // intent finds no app and the missing-app message shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_whatsapp).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_whatsapp, 0);
        waitFor(() -> texts(main).contains("WhatsApp is not installed"));

        // A number containing letters must hide the action once the config is refreshed and the
        // menu rebuilt.
        config().addProperty("whatsappNumber", "12ab");
        refreshConfig();
        main.invalidateOptionsMenu();
        waitFor(() -> true);
        assertFalse(toolbar.getMenu().findItem(R.id.action_whatsapp).isVisible());
    }

    @Test
    public void backShowsTheExitHintFirstAndLeavesOnTheSecondPress() {
        main = app.signIn().get();
        // The first back press shows a hint and keeps the activity; only the second finishes it.
        main.onBackPressed();
        waitFor(() -> texts(main).contains("Press back again to exit"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
