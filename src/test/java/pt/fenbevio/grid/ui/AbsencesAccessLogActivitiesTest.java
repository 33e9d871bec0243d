/*
 * Tests the activities, absences and access log screens on the signed-in main screen that
 * SignedInMain sets up, using its server, tab, shown, rows, text and waitUntil helpers. Each test
 * opens a tab by index and fragment tag and waits until a list's row count matches the server's
 * data. It then checks texts, card colours and calendar dots, and after writes it checks the
 * server's state. Offline cases remove the active network, or also stop the server, then switch
 * tabs away and back so the screen loads again without a connection.
 */
package pt.fenbevio.grid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.calendar.decorators.EventDotsSpan;
import pt.fenbevio.grid.ui.base.WebViewFragment;

/** Activities, absences with their justification and the access log, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AbsencesAccessLogActivitiesTest extends SignedInMain {

    @Test
    public void activitiesShowTheirItemsOpenLinksAndComeFromTheCacheOffline() {
        RecyclerView list = tab(4, "ActivitiesFragment").getView().findViewById(R.id.activities_list);
        // Rows arrive asynchronously, so the test waits for the two groups instead of reading the
        // list at once.
        waitUntil(() -> rows(list) == 2);
        View first = list.getChildAt(0);
        assertEquals("Torneios", text(first, R.id.activity_text));
        // Each group row holds its own nested list with the same id, holding that group's items.
        RecyclerView items = first.findViewById(R.id.activities_list);
        assertEquals(2, rows(items));
        assertEquals("Corrida solidária", text(items.getChildAt(1), R.id.activity_title));

        // The second item's link is built from the server's base URL and "pages/corrida" and opens
        // in a web view.
        items.getChildAt(1).performClick();
        assertTrue(shown("WebViewFragment") instanceof WebViewFragment);
        assertTrue(top().getArguments().toString().contains(server.baseUrl() + "pages/corrida"));

        // Going offline, then back and to another tab and back, makes the activities load again
        // with no network; both groups must still come from the cache.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.onBackPressed();
        tab(7, "AccessLogFragment");
        RecyclerView offline = tab(4, "ActivitiesFragment").getView().findViewById(R.id.activities_list);
        waitUntil(() -> rows(offline) == 2);
        assertEquals("Workshops", text(offline.getChildAt(1), R.id.activity_text));
    }

    @Test
    public void absencesShowTheMonthWithDotsAndStateColoursFilterByDayAndPageMonths() {
        View root = absences();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        MaterialCalendarView calendar = root.findViewById(R.id.calendarView);
        // Three absences this month; the cards are coloured by state: approved, pending, and
        // secondary text for any other state.
        waitUntil(() -> rows(list) == 3);
        assertEquals("10:15 - 11:15", text(list.getChildAt(1), R.id.absence_time));
        assertEquals("Doença", text(list.getChildAt(1), R.id.absence_text));
        assertEquals(color(R.color.absence_approved), card(list.getChildAt(0)));
        assertEquals(color(R.color.absence_pending), card(list.getChildAt(1)));
        assertEquals(color(R.color.secondary_text), card(list.getChildAt(2)));
        // Days 2 and 5 carry one dot each for their absences, and day 3 has none.
        assertEquals(1, dots(calendar, 2));
        assertEquals(1, dots(calendar, 5));
        assertEquals(0, dots(calendar, 3));

        // Choosing a day filters the list: day 5 keeps two rows, and day 3 keeps none and shows
        // the empty-state view.
        day(calendar, 5).performClick();
        waitUntil(() -> rows(list) == 2);
        day(calendar, 3).performClick();
        waitUntil(() -> rows(list) == 0 && shown(root, R.id.state_no_results));

        // the previous month's page reaches into this month's first week
        calendar.goToPrevious();
        // Four rows, because the previous month's page also covers days in this month's first
        // week.
        waitUntil(() -> rows(list) == 4);
        assertEquals(color(R.color.absence_rejected), card(list.getChildAt(0)));
    }

    @Test
    public void aJustificationIsSentWithAFileAndADocumentRemoved() throws Exception {
        RecyclerView list = absences().findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 3);
        // The third absence opens the justification form.
        list.getChildAt(2).performClick();
        View form = shown("ReportAbsenceFragment").getView();
        ((EditText) form.findViewById(R.id.report_absence_text)).setText("Exame");
        form.findViewById(R.id.report_absence_attach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(main.getCacheDir(), "exame.pdf");
        Files.write(file.toPath(), "%PDF-1.4 exame".getBytes());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("exame.pdf", text(form, R.id.report_absence_files));
        // Sending returns to the absence list, which loads again.
        form.findViewById(R.id.report_absence_send).performClick();

        RecyclerView reloaded = shown("AbsenceListFragment").getView().findViewById(R.id.recyclerView);
        // After reloading, the third row's state must read "pendente".
        waitUntil(() -> rows(reloaded) == 3 && "pendente".equals(text(reloaded.getChildAt(2), R.id.absence_state)));
        JsonObject justification = justification("103");
        assertEquals("Exame", justification.get("texto").getAsString());
        assertTrue(justification.getAsJsonArray("docs").get(0).getAsJsonObject().get("link").getAsString().endsWith(".pdf"));

        // The second absence already has one document; tapping it asks for confirmation, and the
        // positive button removes it from the list and from the server.
        reloaded.getChildAt(1).performClick();
        RecyclerView docs = shown("ReportAbsenceFragment").getView().findViewById(R.id.report_absence_docs);
        assertEquals(1, rows(docs));
        docs.getChildAt(0).performClick();
        // Runs queued work so the confirmation dialog exists before getLatestDialog is read.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(docs) == 0);
        assertEquals(0, justification("102").getAsJsonArray("docs").size());
    }

    @Test
    public void theAccessLogShowsTimesIconsAndDotsAndFiltersByDay() {
        View root = tab(7, "AccessLogFragment").getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        MaterialCalendarView calendar = root.findViewById(R.id.calendarView);
        // Four access entries this month; entries in and out get different card colours.
        waitUntil(() -> rows(list) == 4);
        assertEquals("08:02", text(list.getChildAt(0), R.id.access_log_time));
        assertEquals(color(R.color.accesslog_in), card(list.getChildAt(0)));
        assertEquals(color(R.color.accesslog_out), card(list.getChildAt(1)));
        ImageView icon = list.getChildAt(1).findViewById(R.id.access_log_direction);
        // The direction icon loads asynchronously; once it is a bitmap, the test checks it was
        // made from access_log_exit.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.access_log_exit,
                shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(1, dots(calendar, 1));
        assertEquals(1, dots(calendar, 3));

        // Filtering to day 3 leaves its two entries, the first at 18:10.
        day(calendar, 3).performClick();
        waitUntil(() -> rows(list) == 2);
        assertEquals("18:10", text(list.getChildAt(0), R.id.access_log_time));
    }

    @Test
    public void theAccessLogMonthSeenOnlineShowsOffline() {
        RecyclerView list = tab(7, "AccessLogFragment").getView().findViewById(R.id.recyclerView);
        waitUntil(() -> rows(list) == 4);
        // No network and no server, so the month can only come from what was stored while online.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        server.stop();
        // Switching away and back makes the access log load again.
        tab(4, "ActivitiesFragment");
        RecyclerView offline = tab(7, "AccessLogFragment").getView().findViewById(R.id.recyclerView);
        waitUntil(() -> rows(offline) == 4);
        assertEquals("09:40", text(offline.getChildAt(1), R.id.access_log_time));
    }

    /** More options, then "Faltas" (item 4). */
    private View absences() {
        // The options list loads asynchronously, so the test waits until the "Faltas" row is there
        // before clicking it.
        RecyclerView options = tab(8, "MoreOptionsFragment").getView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows(options) > 0 && withText(options, "Faltas") != null);
        withText(options, "Faltas").performClick();
        return shown("AbsenceListFragment").getView();
    }

    private JsonObject justification(String classId) {
        // Finds the absence with the given idClass on a day ending in "-05"; if none matches, an
        // AssertionError naming the class id fails the test.
        for (JsonElement a : server.state().getAsJsonArray("absences")) {
            JsonObject absence = a.getAsJsonObject();
            if (absence.get("idClass").getAsString().equals(classId) && absence.get("dia").getAsString().endsWith("-05")) {
                return absence.getAsJsonObject("justificacao");
            }
        }
        throw new AssertionError(classId);
    }

    private int color(int res) {
        return main.getColor(res);
    }

    private static int card(View row) {
        // List rows are CardViews; the default colour of their background colour list is the state
        // colour under test.
        return ((CardView) row).getCardBackgroundColor().getDefaultColor();
    }

    private static int dots(View calendar, int day) {
        CharSequence text = ((TextView) day(calendar, day)).getText();
        // Counts the EventDotsSpan spans on the day's label text, one per dot drawn under that
        // day.
        return ((Spanned) text).getSpans(0, text.length(), EventDotsSpan.class).length;
    }
}
