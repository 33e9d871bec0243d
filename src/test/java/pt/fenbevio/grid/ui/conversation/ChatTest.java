/*
 * Exercises chat end to end through StandInApp and its server. openList signs in and opens the
 * conversations list from the messages menu action. openRita and thread() go one step deeper into
 * a conversation. The helpers read list rows, message texts, the server's stored messages or the
 * snackbar text. Every wait goes through StandInApp.waitFor, which lets background and main-thread
 * work progress until a condition holds. The server state is shared with the app, so tests read or
 * stop it directly, and stop() shuts everything down after each test.
 */
package pt.fenbevio.grid.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.fenbevio.grid.StandInApp.push;
import static pt.fenbevio.grid.StandInApp.rows;
import static pt.fenbevio.grid.StandInApp.waitFor;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.StandInApp;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.services.GridFirebaseMessagingService;
import pt.fenbevio.grid.ui.MainActivity;

/**
 * Chat from the main screen's messages action, against the stand-in: the threads, a thread's
 * messages, sending, and chat pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final StandInApp app = new StandInApp();
    private MainActivity main;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private Fragment shown(String tag) {
        return StandInApp.shown(main, tag);
    }

    private RecyclerView openList() {
        // signIn returns an activity controller; get() gives the MainActivity that every later
        // step of the test uses.
        main = app.signIn().get();
        shadowOf(main).clickMenuItem(R.id.action_msg);
        return shown("ConversationsListFrag").getView().findViewById(R.id.recycler_view);
    }

    /** Opens the thread with Rita Alves (userId 201, two unread messages). */
    private ConversationFragment openRita() {
        RecyclerView threads = openList();
        // Threads load asynchronously, so the test waits for both rows before searching them by
        // name.
        waitFor(() -> rows(threads) == 2);
        row(threads, "Rita Alves").performClick();
        return thread();
    }

    private ConversationFragment thread() {
        ConversationFragment thread = (ConversationFragment) shown("ConversationFragment");
        waitFor(() -> rows(list(thread)) > 0);
        return thread;
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Searches only the rows that are currently attached as children, and returns null when no row
     * shows the name.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.conversation_name)).getText())) return row;
        }
        return null;
    }

    /** The texts of the thread's rows, each marked "<" if incoming or ">" if outgoing. */
    private static List<String> messages(ConversationFragment thread) {
        RecyclerView list = list(thread);
        rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String direction = list.getChildViewHolder(row).getItemViewType() == 20 ? ">" : "<";
            out.add(direction + ((TextView) row.findViewById(R.id.message_text)).getText());
        }
        return out;
    }

    private JsonArray storedMessages() {
        // Reads the first chat in the server state, which the tests take to be the thread they
        // opened.
        return app.server.state().getAsJsonArray("chats").get(0).getAsJsonObject().getAsJsonArray("messages");
    }

    @Test
    public void threadsShowTheCounterpartAndOpenOnTap() {
        RecyclerView threads = openList();
        waitFor(() -> rows(threads) == 2);
        View row = row(threads, "Carlos Sousa");
        // The row's thumbnail must already have a drawable once the list shows it.
        assertNotNull(((ImageView) row.findViewById(R.id.conversation_thumb)).getDrawable());

        row.performClick();
        shown("ConversationFragment");
        assertEquals("Carlos Sousa", main.getSupportActionBar().getTitle());
    }

    @Test
    public void aThreadShowsBothDirectionsAndReadingItClearsTheBadgeCount() {
        ConversationFragment thread = openRita();
        // Opening the thread does not clear the count: it is still two while the thread is open
        // and drops to zero only after leaving it.
        waitFor(() -> NotificationsManager.getInstance().getChatCount() == 2);
        List<String> shown = messages(thread);
        assertTrue(shown.toString(), shown.contains("<Claro, passa para quinta."));
        assertTrue(shown.toString(), shown.contains(">Olá Rita, posso trocar o treino de quarta?"));
        // Waits until position 2 is the last visible row, that is, until the list has scrolled to
        // show the third message.
        waitFor(() -> ((LinearLayoutManager) list(thread).getLayoutManager()).findLastVisibleItemPosition() == 2);

        main.onBackPressed();
        shown("ConversationsListFrag");
        waitFor(() -> NotificationsManager.getInstance().getChatCount() == 0);
    }

    @Test
    public void sendingStoresTheMessageAndBlankSendsNothing() {
        ConversationFragment thread = openRita();
        int before = storedMessages().size();
        TextView input = thread.getView().findViewById(R.id.message_input);
        View send = thread.getView().findViewById(R.id.send_button);

        input.setText("   ");
        send.performClick();
        // A condition that is already true just idles once, giving a send that must not happen its
        // chance to run before the count is checked.
        waitFor(() -> true);
        assertEquals(before, storedMessages().size());

        input.setText("Até amanhã");
        send.performClick();
        waitFor(() -> messages(thread).contains(">Até amanhã"));
        // The sent message is stored right after the ones that existed before, at index before,
        // and the input field is cleared afterwards.
        assertEquals("Até amanhã", storedMessages().get(before).getAsJsonObject().get("message").getAsString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aFailedSendShowsTheChatError() throws Exception {
        ConversationFragment thread = openRita();
        // With the server stopped, the send request fails, and that failure must surface as the
        // chat_error snackbar.
        app.server.stop();
        ((TextView) thread.getView().findViewById(R.id.message_input)).setText("Olá");
        thread.getView().findViewById(R.id.send_button).performClick();
        waitFor(() -> snackbarText() != null);
        assertEquals(main.getString(R.string.chat_error), snackbarText());
    }

    @Test
    public void aChatPushWhileTheThreadIsOpenAppendsIt() {
        ConversationFragment thread = openRita();
        // The push goes straight to the messaging service; because its sender id matches the open
        // thread, it is appended as an incoming row.
        Robolectric.setupService(GridFirebaseMessagingService.class).onMessageReceived(push("click_action",
                "chat_message", "sender_user_id", "201", "title", "Rita Alves", "body", "Chego às 10h"));
        waitFor(() -> messages(thread).contains("<Chego às 10h"));
    }

    @Test
    public void aChatPushNotificationOpensTheListThenThatThread() {
        // Pausing and stopping the main screen puts the app in the background, so the push is
        // posted as a notification.
        app.signIn().pause().stop();
        Robolectric.setupService(GridFirebaseMessagingService.class).onMessageReceived(push("click_action",
                "chat_message", "sender_user_id", "201", "title", "Rita Alves", "body", "Chego às 10h"));
        NotificationManager notifications = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent is unwrapped to its saved intent, which starts a new
        // MainActivity; that activity must open the sender's thread with the sender's name as
        // title.
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shadowOf(notifications).getNotification(1000).contentIntent).getSavedIntent()).setup().get();
        thread();
        assertEquals("Rita Alves", main.getSupportActionBar().getTitle());
    }

    private String snackbarText() {
        // Returns null while no snackbar text view exists in the window.
        TextView text = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
