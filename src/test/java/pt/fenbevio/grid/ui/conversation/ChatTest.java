package pt.fenbevio.grid.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.ui.SignedInMain;

/**
 * Chat from the main screen's messages action, against the stand-in: the threads, a thread's
 * messages and sending.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends SignedInMain {

    private RecyclerView openList() {
        shadowOf(main).clickMenuItem(R.id.action_msg);
        return shown("ConversationsListFrag").getView().findViewById(R.id.recycler_view);
    }

    /** Opens the thread with Rita Alves (thread 1, userId 201, two unread messages). */
    private ConversationFragment openRita() {
        RecyclerView threads = openList();
        waitUntil(() -> rows(threads) == 2);
        withText(threads, "Rita Alves").performClick();
        ConversationFragment thread = (ConversationFragment) shown("ConversationFragment");
        waitUntil(() -> rows(list(thread)) > 0);
        return thread;
    }

    private static RecyclerView list(ConversationFragment thread) {
        return thread.getView().findViewById(R.id.recycler_view);
    }

    /** The texts of the thread's rows, each marked "<" if incoming or ">" if outgoing. */
    private static List<String> messages(ConversationFragment thread) {
        RecyclerView list = list(thread);
        rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String direction = list.getChildViewHolder(row).getItemViewType() == 20 ? ">" : "<";
            out.add(direction + text(row, R.id.message_text));
        }
        return out;
    }

    private JsonArray storedMessages() {
        return server.state().getAsJsonArray("chats").get(0).getAsJsonObject().getAsJsonArray("messages");
    }

    @Test
    public void threadsShowTheCounterpartAndOpenOnTap() {
        RecyclerView threads = openList();
        waitUntil(() -> rows(threads) == 2);
        View row = withText(threads, "Carlos Sousa");
        assertNotNull(row);
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.conversation_thumb)).getDrawable());

        row.performClick();
        shown("ConversationFragment");
        assertEquals("Carlos Sousa", main.getSupportActionBar().getTitle());
    }

    @Test
    public void aThreadShowsBothDirectionsAndReadingItClearsTheBadgeCount() {
        waitUntil(() -> NotificationsManager.getInstance().getChatCount() == 2);
        ConversationFragment thread = openRita();
        List<String> shown = messages(thread);
        assertTrue(shown.toString(), shown.stream().anyMatch(m -> m.startsWith("<")));
        assertTrue(shown.toString(), shown.stream().anyMatch(m -> m.startsWith(">")));
        int last = storedMessages().size() - 1;
        waitUntil(() -> ((androidx.recyclerview.widget.LinearLayoutManager) list(thread).getLayoutManager())
                .findLastVisibleItemPosition() == last);

        main.onBackPressed();
        shown("ConversationsListFrag");
        waitUntil(() -> NotificationsManager.getInstance().getChatCount() == 0);
    }

    @Test
    public void sendingStoresTheMessageAndBlankSendsNothing() {
        ConversationFragment thread = openRita();
        int before = storedMessages().size();
        TextView input = thread.getView().findViewById(R.id.message_input);
        View send = thread.getView().findViewById(R.id.send_button);

        input.setText("   ");
        send.performClick();
        idle();
        assertEquals(before, storedMessages().size());

        input.setText("Até amanhã");
        send.performClick();
        waitUntil(() -> messages(thread).contains(">Até amanhã"));
        assertEquals("Até amanhã", storedMessages().get(before).getAsJsonObject().get("message").getAsString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aFailedSendShowsTheChatError() throws Exception {
        ConversationFragment thread = openRita();
        server.stop();
        ((TextView) thread.getView().findViewById(R.id.message_input)).setText("Olá");
        thread.getView().findViewById(R.id.send_button).performClick();
        waitUntil(() -> snackbarText(thread.getView()) != null);
        assertEquals(main.getString(R.string.chat_error), snackbarText(thread.getView()));
    }

    private static String snackbarText(View view) {
        View root = view.getRootView();
        TextView text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
