/*
 * Feeds push payloads built by StandInApp.push straight into GridFirebaseMessagingService.
 * Notifications are checked on the shadowed NotificationManager and counts in
 * NotificationsManager. StandInApp signs in and moves the main screen through pause and stop to
 * put the app in the background. serverCounts waits for the server's two of each first, so a
 * push's increment is measured from a known base. tap replays a notification's PendingIntent into
 * a new MainActivity and returns the fragment shown under a tag.
 */
package pt.fenbevio.grid.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.fenbevio.grid.StandInApp.push;
import static pt.fenbevio.grid.StandInApp.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import pt.fenbevio.grid.StandInApp;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.ui.MainActivity;

/**
 * Push messages through the messaging service: system notifications while no screen is in front,
 * counts always, and a new token sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final StandInApp app = new StandInApp();
    /**
     * Robolectric.setupService creates the service and runs its onCreate, so the test can call the
     * messaging callbacks directly.
     */
    private final GridFirebaseMessagingService service = Robolectric.setupService(GridFirebaseMessagingService.class);
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /** Taps the notification: the main screen opens with its intent and shows the screen with the tag. */
    private Fragment tap(Notification notification, String tag) {
        // Android 12 and later refuse a PendingIntent that is neither mutable nor immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // The intent the PendingIntent was built with, which starts MainActivity the way a tap
        // would.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> true);
        // Used up: recreated (a rotation), the main screen does not open the screen again.
        assertNull(main.getIntent().getAction());
        // Returns null when no fragment has that tag; the callers assert it is there.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the counts the main screen asks the server for: two unread of each. */
    private static void serverCounts() {
        // Both counts must reach the server's 2 before a push, so each push's +1 reads as 3.
        waitFor(() -> NotificationsManager.getInstance().getUnreadCount() == 2
                && NotificationsManager.getInstance().getChatCount() == 2);
    }

    @Test
    public void pushesInTheBackgroundPostNotificationsThatOpenTheirScreens() {
        // Pausing and stopping the main screen leaves no screen in front, so pushes must become
        // system notifications.
        app.signIn().pause().stop();
        serverCounts();

        service.onMessageReceived(push("click_action", "chat_message", "sender_user_id", "201",
                "title", "Rita Alves", "body", "Até amanhã", "icon", "files/rita.png"));
        // Chat pushes are posted under id 1000 and general ones under 2000; getNotification gives
        // null if nothing was posted under that id.
        Notification chat = notifications.getNotification(1000);
        assertEquals("chat_channel_01", chat.getChannelId());
        assertEquals("Rita Alves", chat.extras.getString(Notification.EXTRA_TITLE));
        // The sender's picture arrives later: the notification is posted again with it.
        waitFor(() -> notifications.getNotification(1000) != chat);

        service.onMessageReceived(push("click_action", "notification", "title", "Aula cancelada",
                "body", "Hoje não há Yoga", "message_timestamp", "1700000000"));
        Notification news = notifications.getNotification(2000);
        assertEquals("notifications_channel_01", news.getChannelId());
        // Each push adds one to its own count, 2 becoming 3, even though it was also shown as a
        // notification.
        assertEquals(3, NotificationsManager.getInstance().getChatCount());
        assertEquals(3, NotificationsManager.getInstance().getUnreadCount());

        // The list opens the sender's thread over itself.
        assertNotNull(tap(chat, "ConversationsListFrag"));
        assertNotNull(tap(news, "NotificationFragment"));
    }

    @Test
    public void withTheAppInFrontOnlyTheCountsChange() {
        app.signIn();
        serverCounts();

        // Same kinds of push as above, but with the main screen in front.
        service.onMessageReceived(push("click_action", "notification", "title", "Aula cancelada"));
        service.onMessageReceived(push("click_action", "chat_message", "sender_user_id", "201"));

        // Nothing is posted while a screen is in front, yet both counts still rise from 2 to 3.
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertEquals(3, NotificationsManager.getInstance().getUnreadCount());
        assertEquals(3, NotificationsManager.getInstance().getChatCount());
    }

    @Test
    public void aNewTokenIsSentOnceSignedIn() {
        // Before sign-in the token is only kept in preferences under "firebase_token_id".
        service.onNewToken("token-1");
        assertNotNull(StandInApp.prefs().getString("firebase_token_id", null));
        app.signIn();
        // The server's "pushToken" becomes a JSON string only once the token has been sent after
        // sign-in.
        waitFor(() -> app.server.state().get("pushToken").isJsonPrimitive());
        assertEquals("token-1", app.server.state().get("pushToken").getAsString());
    }
}
