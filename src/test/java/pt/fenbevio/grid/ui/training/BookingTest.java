/*
 * Checks the training and bookings screens of a signed-in app, reading and changing the server's
 * JSON state between steps. Helpers inherited from SignedIn give the host, server, tab, menuRow,
 * list, row and shown. On top of these the class adds lookups for the calendar's day pages,
 * dialogs nested in child fragment managers, text anywhere in the window and card colours. A
 * typical path taps the bookings tab, opens an installation's calendar, selects a day page, taps a
 * class card and answers the confirm dialog. It then compares the card colour with the class
 * status the server stored.
 */
package pt.fenbevio.grid.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.training.calendar.ClassesCalendarFragment;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.ui.training.plan.TrainingPlanWeekFragment;

/**
 * Tab ids 3 and 9 open training and bookings in this configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends SignedIn {

    /**
     * Searches the classes stored under key "1" by id; it throws instead of returning a default,
     * so a wrong id fails at once.
     */
    private int serverStatus(int id) {
        for (JsonElement c : server.state().getAsJsonObject("classes").getAsJsonArray("1")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject().get("status").getAsInt();
        }
        throw new AssertionError("no class " + id);
    }

    /** Bookings, then its first row (the installations), then the gym's calendar. */
    private ClassesCalendarFragment calendar() {
        tab(9, "booking");
        Fragment installations = menuRow(0, "ClassesInstalacoesFrag");
        // The list must show two installations; the second row is the one with instalacao_id 1.
        row(list(installations.getView(), R.id.instalacoes_list, 2), 1).performClick();
        return tabs((ClassesCalendarFragment) shown("ClassesCalendarFragment"), 4);
    }

    private static ClassesCalendarFragment tabs(ClassesCalendarFragment calendar, int count) {
        TabLayout tabs = calendar.getView().findViewById(R.id.calendar_tabs);
        waitFor(() -> tabs.getTabCount() == count);
        return calendar;
    }

    private void menuItems(int item, String tag, String... titles) {
        // The list is asked for exactly as many rows as there are titles, and the titles are then
        // compared by position.
        RecyclerView rows = list(tab(item, tag).getView(), R.id.training_list, titles.length);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(rows, i), R.id.training_title));
        }
    }

    /** The day page on screen, once its list shows the given number of classes. */
    private RecyclerView day(ClassesCalendarFragment calendar, int tab, int classes) {
        ViewPager2 pager = calendar.getView().findViewById(R.id.calendar_viewpager);
        // Jumps without animation, so the page settles at once.
        pager.setCurrentItem(tab, false);
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which is how
        // the page is found in the child manager.
        String tag = "f" + pager.getAdapter().getItemId(tab);
        // Waiting until the page is resumed makes sure its view exists before the list is read.
        waitFor(() -> calendar.getChildFragmentManager().findFragmentByTag(tag) != null
                && calendar.getChildFragmentManager().findFragmentByTag(tag).isResumed());
        return list(calendar.getChildFragmentManager().findFragmentByTag(tag).getView(), R.id.calendar_day_list, classes);
    }


    private static Fragment findDialog(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // Searches depth-first through child fragment managers, because the confirm dialog may
            // be shown from a nested page fragment.
            Fragment found = f instanceof DialogFragment ? f : findDialog(f);
            if (found != null) return found;
        }
        return null;
    }

    private void answer(int button) {
        // Waits for the dialog, clicks, then waits until it is gone, so the next step sees the
        // result.
        waitFor(() -> findDialog(top()) != null);
        ((AlertDialog) ((DialogFragment) findDialog(top())).getDialog()).getButton(button).performClick();
        waitFor(() -> findDialog(top()) == null);
    }

    private boolean snackbarSays(String message) {
        return findText(host.getWindow().getDecorView(), message);
    }

    private static boolean findText(View view, String message) {
        // Matches any TextView in the window, so the snackbar is found without knowing its id.
        if (view instanceof TextView && message.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), message)) return true;
            }
        }
        return false;
    }

    private int cardColour(RecyclerView list, int position) {
        // Reads the card's default background colour, which the tests compare with the class state
        // colours.
        return ((CardView) row(list, position)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void trainingMenuRowsComeFromTheConfigAndOpenTheirScreens() {
        // The three rows and their order come from the seed config.
        menuItems(3, "TrainingFragment", "Plano semanal", "Aulas", "Vídeos");
        assertTrue(menuRow(0, "TrainingPlanWeekFragment") instanceof TrainingPlanWeekFragment);
        host.onBackPressed();
        shown("TrainingFragment");
        menuRow(1, "ClassesInstalacoesFrag");
        host.onBackPressed();
        shown("TrainingFragment");
        Fragment web = menuRow(2, "WebViewFragment");
        // The web row opens the videos page with the session hash.
        assertEquals(server.baseUrl() + "videos?hash=" + AuthManager.getInstance().getHash(),
                web.getArguments().getString("webview_url"));
    }

    @Test
    public void bookingsMenuRowsComeFromTheConfigAndOpenTheirScreens() {
        menuItems(9, "booking", "Reservar aula", "Horários");
        menuRow(0, "ClassesInstalacoesFrag");
        host.onBackPressed();
        shown("booking");
        // The second bookings row is a web page whose title argument matches the row.
        assertEquals("Horários", menuRow(1, "WebViewFragment").getArguments().getString("webview_title"));
    }

    @Test
    public void anEmptyTrainingMenuShowsNoRows() {
        // An empty items array replaces the training menu, and loadConfig makes the app read it
        // again.
        server.state().getAsJsonObject("config").getAsJsonObject("config").getAsJsonObject("training")
                .add("items", new JsonArray());
        loadConfig();
        RecyclerView rows = tab(3, "TrainingFragment").getView().findViewById(R.id.training_list);
        // A height above zero shows the list was laid out, so the empty count does not just mean a
        // screen that has not loaded.
        waitFor(() -> rows.getAdapter().getItemCount() == 0 && rows.getHeight() > 0);
    }

    @Test
    public void installationsComeSortedByOrderAndOpenTheirCalendar() {
        tab(9, "booking");
        Fragment f = menuRow(0, "ClassesInstalacoesFrag");
        RecyclerView list = list(f.getView(), R.id.instalacoes_list, 2);
        assertEquals("Piscina", text(row(list, 0), R.id.class_equipamento));
        assertEquals("Ginásio Central", text(row(list, 1), R.id.class_equipamento));

        row(list, 1).performClick();
        // The second row opens the calendar of installation 1.
        assertEquals(1, shown("ClassesCalendarFragment").getArguments().getInt("instalacao_id"));
    }

    @Test
    public void aSingleInstallationOpensItsCalendarAtOnceAndBackLeavesIt() {
        // Removing the first installation leaves only id 2, so the bookings row skips the list and
        // opens that calendar directly.
        server.state().getAsJsonArray("installations").remove(0);
        tab(9, "booking");
        assertEquals(2, menuRow(0, "ClassesCalendarFragment").getArguments().getInt("instalacao_id"));
        host.onBackPressed();
        // Back from the calendar lands on the installations list with its one row, kept under the
        // calendar in the back stack; a second back returns to bookings.
        list(shown("ClassesInstalacoesFrag").getView(), R.id.instalacoes_list, 1);
        assertEquals("ClassesInstalacoesFrag", top().getTag());
        host.onBackPressed();
        shown("booking");
    }

    @Test
    public void calendarHasATabPerWeekdayAndThePreviousClassesFromTheMenu() {
        // From today: Yoga today, two classes tomorrow plus one a week later, and two more days.
        ClassesCalendarFragment current = calendar();
        assertEquals("Yoga", text(row(day(current, 0, 1), 0), R.id.class_modalidade));
        assertEquals(3, day(current, 1, 3).getAdapter().getItemCount());

        // The options menu is built by hand with RoboMenu; the previous item must be visible
        // before it is selected.
        RoboMenu menu = new RoboMenu(host);
        current.onCreateOptionsMenu(menu, host.getMenuInflater());
        current.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.show_classes_calendar_previous).isVisible());
        current.onOptionsItemSelected(menu.findItem(R.id.show_classes_calendar_previous));

        // They open on the last day: its tab selected and its classes on screen.
        ClassesCalendarFragment previous = tabs((ClassesCalendarFragment) shown("ClassesCalendarFragment.previous"), 2);
        TabLayout tabs = previous.getView().findViewById(R.id.calendar_tabs);
        // The pager's first child is its inner RecyclerView; a page at position 1 sitting at the
        // left edge is the last of the two days.
        RecyclerView pages = (RecyclerView) ((ViewPager2) previous.getView().findViewById(R.id.calendar_viewpager)).getChildAt(0);
        waitFor(() -> tabs.getSelectedTabPosition() == 1 && pageOnScreen(pages) != null
                && pages.getChildAdapterPosition(pageOnScreen(pages)) == 1);
        assertEquals("Yoga", text(row(list(pageOnScreen(pages), R.id.calendar_day_list, 1), 0), R.id.class_modalidade));
    }

    /** The pager's page that lies at its left edge, where the user sees it. */
    private static View pageOnScreen(RecyclerView pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The page whose left edge is 0 is the one scrolled into view; the others lie beside
            // it.
            if (pages.getChildAt(i).getLeft() == 0) return pages.getChildAt(i);
        }
        return null;
    }

    @Test
    public void bookingAndCancellingAfterConfirmingRecolourTheCardAndReachTheServer() {
        RecyclerView today = day(calendar(), 0, 1);
        // Before booking, the card has the available colour.
        assertEquals(colour(R.color.class_available), cardColour(today, 0));

        row(today, 0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming books the class: the card takes the booked colour and the server stores
        // status 1 for class 13.
        waitFor(() -> cardColour(today, 0) == colour(R.color.class_booked));
        assertEquals(1, serverStatus(13));

        // Tapping the booked card again asks to cancel; confirming sets the status back to 0.
        row(today, 0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cardColour(today, 0) == colour(R.color.class_available));
        assertEquals(0, serverStatus(13));
    }

    @Test
    public void anUnavailableClassOrADeclinedDialogBooksNothing() {
        RecyclerView tomorrow = day(calendar(), 1, 3);
        // Row 1 of tomorrow is unavailable, so the tap shows a snackbar and no dialog.
        row(tomorrow, 1).performClick();
        waitFor(() -> snackbarSays(host.getString(R.string.class_schedule_unavailable)));
        assertNull(findDialog(top()));

        row(tomorrow, 0).performClick();
        // Declining leaves the class unbooked and the card unchanged.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, serverStatus(14));
        assertEquals(colour(R.color.class_available), cardColour(tomorrow, 0));
    }

    @Test
    public void bookingOfflineShowsTheError() {
        RecyclerView today = day(calendar(), 0, 1);
        // Going offline after the page has loaded makes the tap fail before any dialog opens.
        offline();
        row(today, 0).performClick();
        waitFor(() -> snackbarSays(host.getString(R.string.class_schedule_error)));
        assertNull(findDialog(top()));
        assertEquals(0, serverStatus(13));
    }

    @Test
    public void aRefusedBookingShowsTheServersTextAndSparesPagesWhoseViewIsGone() {
        ClassesCalendarFragment current = calendar();
        row(day(current, 0, 1), 0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> serverStatus(13) == 1);

        // The previous classes go over the current ones, whose pages keep no view in the back stack.
        current.onOptionsItemSelected(new RoboMenuItem(R.id.show_classes_calendar_previous));
        RecyclerView yesterday = day(tabs((ClassesCalendarFragment) shown("ClassesCalendarFragment.previous"), 2), 1, 1);
        JsonObject yoga = server.state().getAsJsonObject("classes").getAsJsonArray("1").get(1).getAsJsonObject();
        // The class is marked booked on the server, so the booking request is refused with the
        // server's text.
        yoga.addProperty("status", 1);
        row(yesterday, 0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> snackbarSays("Already booked"));
        // The refused booking leaves the card in the available colour, while the current calendar
        // underneath keeps no page views.
        assertEquals(colour(R.color.class_available), cardColour(yesterday, 0));
    }
}
