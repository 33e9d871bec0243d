/*
 * Drives the school calendar through the real sign-in flow against an ApiServer whose JSON state
 * the tests edit before opening screens and read afterwards. start() points the app at the server.
 * openCalendar() signs in, follows the intent to MainActivity and opens SchoolCalendarFragment.
 * Tests then tap month cells, week blocks and rows, while waitForScreen checks which fragment
 * fills the container. Dots and the today mark are read by drawing cells into canvases that record
 * calls. stop() destroys each started activity, stops the server and clears the singletons.
 */
package pt.fenbevio.grid.ui.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.PicassoProvider;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.source.local.GridDatabase;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.remote.api.RemoteDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.MainActivity;
import pt.fenbevio.grid.ui.classdetail.ClassDetailFragment;
import pt.fenbevio.grid.ui.docs.addevent.AddEventFragment;
import pt.fenbevio.grid.ui.docs.dayevents.DayEventsFragment;
import pt.fenbevio.grid.ui.docs.dayevents.EventDetailFragment;
import pt.fenbevio.grid.ui.docs.dayevents.OcorrenciaDetailFragment;
import pt.fenbevio.grid.ui.login.LoginActivity;
import stubserver.ApiServer;

/**
 * The school calendar from the app's start: signed in on the start screen against the API
 * stand-in, opened from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolCalendarTest {

    private ApiServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    private MaterialCalendarView calendar;
    private WeekView weekView;

    @Before
    public void start() {
        server = ApiServer.start(0);
        // The base URL is saved with commit rather than apply, so it is stored before any activity
        // or singleton reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("gridprefs", Context.MODE_PRIVATE)
                .edit().putString("base_url", server.baseUrl()).commit();
    }

    @After
    public void stop() throws Exception {
        // Activities are torn down before the server stops and before the singletons are cleared.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        server.stop();
        // Each of these classes keeps a static field named instance. Setting it to null through
        // reflection makes the next test build fresh objects bound to its own server URL, instead
        // of reusing this test's objects.
        for (Class<?> c : new Class<?>[]{RemoteDataSource.class, GridRepository.class, LocalDataSource.class,
                GridDatabase.class, AuthManager.class, ConfigManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 60 seconds of wall time. Each round advances the main looper by 20 ms
        // and then sleeps 10 ms, so background threads such as network calls get real time to
        // finish. The final idle runs work left queued once the condition holds.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            SystemClock.sleep(10);
        }
        idle();
    }

    /** Runs the main thread's due work and its next frame. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends Fragment> T waitForScreen(Class<T> type) {
        // Requiring isResumed as well as the type keeps tests from touching a fragment whose view
        // is not yet ready.
        waitFor(() -> type.isInstance(shown()) && shown().isResumed());
        return type.cast(shown());
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match in findViewsWithText order, or null when none exists yet.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the row that shows the text. */
    private void tap(String text) {
        waitFor(() -> withText(shown().getView(), text) != null);
        View view = withText(shown().getView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        // Every controller is recorded so that stop() can destroy it even when a test fails
        // midway.
        started.add(controller);
        return controller.setup();
    }

    /**
     * Signs in on the start screen and opens the calendar from the bottom bar, where the school's
     * menu has room for it without chat and activities.
     */
    private void openCalendar() {
        // The config is edited in the server state before sign-in, so the app receives it with
        // these sections disabled.
        JsonObject menu = server.state().getAsJsonObject("config").getAsJsonObject("config");
        menu.getAsJsonObject("chat").addProperty("enabled", false);
        menu.getAsJsonObject("activities").addProperty("enabled", false);
        LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.login_email)).setText("member@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("grid2000");
        login.findViewById(R.id.login_button).performClick();
        // The start screen also asks for the notification permission; the main screen comes next.
        Intent[] next = {null};
        // getNextStartedActivity takes each started intent once, so the one-element array keeps
        // the MainActivity intent when it appears and ignores intents for other components.
        waitFor(() -> {
            Intent intent = shadowOf(login).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(MainActivity.class.getName())) next[0] = intent;
            return next[0] != null;
        });
        main = start(Robolectric.buildActivity(MainActivity.class, next[0])).get();
        // Selecting this bottom-bar item opens the calendar, which then loads its data
        // asynchronously.
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(6);
        waitForScreen(SchoolCalendarFragment.class);
        findViews();
        // Waiting for week view children makes sure entries have arrived before the tests read
        // cells or blocks.
        waitFor(() -> weekView.getChildCount() > 0);
    }

    private void findViews() {
        calendar = shown().getView().findViewById(R.id.calendarView);
        weekView = shown().getView().findViewById(R.id.weekView);
    }

    /** The stand-in's events, occurrences and classes. */
    private List<JsonObject> entries() {
        List<JsonObject> all = new ArrayList<>();
        // Events, occurrences and timetable classes all carry the data, cor and titulo keys the
        // tests read.
        for (String kind : new String[]{"events", "occurrences", "timetable"}) {
            for (JsonElement e : server.state().getAsJsonArray(kind)) all.add(e.getAsJsonObject());
        }
        return all;
    }

    private static CalendarDay day(LocalDate date) {
        return CalendarDay.from(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    private View cell(LocalDate date) {
        return calendar.findViewWithTag(day(date));
    }

    /** The colours of the dots a day cell draws. */
    private List<Integer> dots(LocalDate date) {
        List<Integer> colours = new ArrayList<>();
        // The canvas records only the paint colour of each circle drawn, so the spans' dots become
        // a list of colours.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        };
        Spanned text = (Spanned) ((TextView) cell(date)).getText();
        for (LineBackgroundSpan span : text.getSpans(0, text.length(), LineBackgroundSpan.class)) {
            span.drawBackground(canvas, new Paint(), 0, 40, 0, 10, 12, text, 0, text.length(), 0);
        }
        return colours;
    }

    private boolean drawsCircleMark(LocalDate date) {
        boolean[] drawn = {false};
        // Drawing the whole cell into a canvas that flags drawOval shows whether the cell paints
        // an oval mark.
        cell(date).draw(new Canvas() {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                drawn[0] = true;
            }
        });
        return drawn[0];
    }

    @Test
    public void monthDotsEventDaysAndMarksTodayWeekShowsColouredReadableEvents() {
        // Gives the first event a light colour, so the week view has at least one block that needs
        // dark text.
        server.state().getAsJsonArray("events").get(0).getAsJsonObject().addProperty("cor", "#FFEB3B");
        openCalendar();

        LocalDate today = LocalDate.now();
        TreeMap<LocalDate, List<Integer>> expected = new TreeMap<>();
        // Builds the expected dots. Every entry date gets a list, but colours are added only for
        // dates in the current month, each colour once, so two same-coloured entries on one day
        // make a single dot.
        for (JsonObject entry : entries()) {
            LocalDate date = LocalDate.parse(entry.get("data").getAsString());
            int colour = Color.parseColor(entry.get("cor").getAsString());
            List<Integer> colours = expected.computeIfAbsent(date, d -> new ArrayList<>());
            if (date.getMonth() == today.getMonth() && !colours.contains(colour)) colours.add(colour);
        }
        // Checks each day of the current month: it must draw exactly the expected colours in any
        // order, and only today may draw the oval mark.
        for (LocalDate date = today.withDayOfMonth(1); date.getMonth() == today.getMonth(); date = date.plusDays(1)) {
            List<Integer> colours = dots(date);
            colours.sort(null);
            List<Integer> want = expected.getOrDefault(date, new ArrayList<>());
            want.sort(null);
            assertEquals(date.toString(), want, colours);
            assertEquals(date.toString(), date.equals(today), drawsCircleMark(date));
        }

        // Finds the start of the current week by stepping back until the day matches the
        // calendar's first day of week. For example, on a Wednesday with weeks starting on Sunday
        // it steps back three days. GregorianCalendar months are zero-based, hence the minus one
        // here and the plus one below.
        Calendar first = new GregorianCalendar(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        while (first.get(Calendar.DAY_OF_WEEK) != first.getFirstDayOfWeek()) first.add(Calendar.DAY_OF_MONTH, -1);
        LocalDate weekStart = LocalDate.of(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH));
        List<String> inWeek = new ArrayList<>();
        for (JsonObject entry : entries()) {
            LocalDate date = LocalDate.parse(entry.get("data").getAsString());
            // The week view must show exactly the entries from weekStart inclusive to seven days
            // later exclusive.
            if (!date.isBefore(weekStart) && date.isBefore(weekStart.plusDays(7))) inWeek.add(entry.get("titulo").getAsString());
        }
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < weekView.getChildCount(); i++) {
            TextView block = (TextView) weekView.getChildAt(i);
            blocks.add(block.getText().toString());
            int colour = ((ColorDrawable) block.getBackground()).getColor();
            // Perceived brightness uses the 0.299, 0.587 and 0.114 weights; a block above 204
            // needs black text. For #FFEB3B the sum is 255·0.299 + 235·0.587 + 59·0.114 ≈ 220.9,
            // so that block must have black text on yellow.
            boolean light = Color.red(colour) * 0.299 + Color.green(colour) * 0.587 + Color.blue(colour) * 0.114 > 204;
            assertEquals(light ? Color.BLACK : Color.WHITE, block.getCurrentTextColor());
            if (block.getText().toString().equals("Visita ao museu")) {
                assertEquals(Color.parseColor("#FFEB3B"), colour);
                assertEquals(Color.BLACK, block.getCurrentTextColor());
            }
        }
        // Both lists are sorted, so the titles are compared with their repeats but without regard
        // to the order of blocks.
        inWeek.sort(null);
        blocks.sort(null);
        assertEquals(inWeek, blocks);
    }

    @Test
    public void dayWithEventsOrWeekEventOpensTheDayOthersOnlySelect() {
        openCalendar();
        LocalDate busy = LocalDate.parse(server.state().getAsJsonArray("occurrences").get(0).getAsJsonObject().get("data").getAsString());
        // The free day is the first day of the month that has no dots and is not the busy day;
        // clicking it must only select it.
        LocalDate free = LocalDate.now().withDayOfMonth(1);
        while (!dots(free).isEmpty() || free.equals(busy)) free = free.plusDays(1);

        cell(free).performClick();
        idle();
        assertTrue(shown() instanceof SchoolCalendarFragment);
        assertTrue(((Checkable) cell(free)).isChecked());

        // A day with entries opens DayEventsFragment, which lists every entry on that date.
        cell(busy).performClick();
        DayEventsFragment dayEvents = waitForScreen(DayEventsFragment.class);
        List<String> titles = new ArrayList<>();
        for (JsonObject entry : entries()) {
            if (entry.get("data").getAsString().equals(busy.toString())) titles.add(entry.get("titulo").getAsString());
        }
        for (String title : titles) assertTrue(title, withText(dayEvents.getView(), title) != null);
        // The row count must equal the number of entries for the day, so no entry is listed twice
        // or left out.
        assertEquals(titles.size(), dayEvents.getView().<ViewGroup>findViewById(R.id.recyclerView).getChildCount());

        main.onBackPressed();
        waitForScreen(SchoolCalendarFragment.class);
        findViews();
        // Switches to week mode; the block titled Atraso sits on the busy day and must open the
        // same day list.
        shown().getView().findViewById(R.id.modeButton).performClick();
        waitFor(() -> weekView.getChildCount() > 0 && withText(weekView, "Atraso") != null);
        withText(weekView, "Atraso").performClick();
        waitFor(() -> shown() instanceof DayEventsFragment && shown().getView() != null
                && withText(shown().getView(), "Atraso") != null);
        assertEquals(titles.size(), shown().getView().<ViewGroup>findViewById(R.id.recyclerView).getChildCount());

        main.onBackPressed();
        waitForScreen(SchoolCalendarFragment.class);
        // Going back keeps week mode, so the week view is still the visible one.
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.weekView).getVisibility());
    }

    @Test
    public void entriesOpenTheirDetailsAndAnEventTextUpdateIsStored() {
        openCalendar();
        JsonObject event = server.state().getAsJsonArray("events").get(0).getAsJsonObject();
        cell(LocalDate.parse(event.get("data").getAsString())).performClick();
        waitForScreen(DayEventsFragment.class);
        // Tapping the event's title opens its detail, whose text field fills in once the load
        // finishes.
        tap(event.get("titulo").getAsString());
        EventDetailFragment detail = waitForScreen(EventDetailFragment.class);
        waitFor(() -> ((TextView) detail.getView().findViewById(R.id.text)).getText().toString()
                .equals(event.get("texto").getAsString()));
        assertEquals(event.get("titulo").getAsString(), ((TextView) detail.getView().findViewById(R.id.title)).getText().toString());
        ((EditText) detail.getView().findViewById(R.id.text)).setText("Saída às 8h30.");
        detail.getView().findViewById(R.id.saveButton).performClick();
        // Waits on the server's own JsonObject: saving updates the stored event in place, so its
        // texto changes there.
        waitFor(() -> event.get("texto").getAsString().equals("Saída às 8h30."));

        // Two backs leave the detail and then the day list. The calendar's views are looked up
        // again afterwards because the fragment rebuilt them.
        main.onBackPressed();
        main.onBackPressed();
        waitForScreen(SchoolCalendarFragment.class);
        findViews();
        JsonObject occurrence = server.state().getAsJsonArray("occurrences").get(0).getAsJsonObject();
        cell(LocalDate.parse(occurrence.get("data").getAsString())).performClick();
        waitForScreen(DayEventsFragment.class);
        tap(occurrence.get("titulo").getAsString());
        OcorrenciaDetailFragment occurrenceDetail = waitForScreen(OcorrenciaDetailFragment.class);
        waitFor(() -> ((TextView) occurrenceDetail.getView().findViewById(R.id.text)).getText().toString()
                .equals(occurrence.get("texto").getAsString()));

        main.onBackPressed();
        waitForScreen(DayEventsFragment.class);
        String lesson = null;
        // Looks for a timetable class on the occurrence's date; if several match, the last one
        // found is used.
        for (JsonElement e : server.state().getAsJsonArray("timetable")) {
            if (e.getAsJsonObject().get("data").equals(occurrence.get("data"))) lesson = e.getAsJsonObject().get("titulo").getAsString();
        }
        // Picasso, which the class detail uses, takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        tap(lesson);
        waitForScreen(ClassDetailFragment.class);
    }

    @Test
    public void longPressedDayGetsTheNewEventOfTheChosenGroup() {
        openCalendar();
        LocalDate date = LocalDate.now().withDayOfMonth(1);
        while (!dots(date).isEmpty()) date = date.plusDays(1);

        cell(date).performLongClick();
        AddEventFragment add = waitForScreen(AddEventFragment.class);
        Spinner groups = add.getView().findViewById(R.id.groupSpinner);
        waitFor(() -> groups.getCount() == 2);
        groups.setSelection(1);
        add.getView().findViewById(R.id.saveButton).performClick();
        // Saving without a subject must keep the screen open and set an error on the subject
        // field.
        assertTrue(((EditText) add.getView().findViewById(R.id.subject)).getError() != null);
        ((EditText) add.getView().findViewById(R.id.subject)).setText("Reunião de pais");
        ((EditText) add.getView().findViewById(R.id.text)).setText("Na sala 3.");
        add.getView().findViewById(R.id.saveButton).performClick();

        // A complete save returns to the calendar, where the chosen day gains the new event's dot.
        waitForScreen(SchoolCalendarFragment.class);
        findViews();
        LocalDate day = date;
        waitFor(() -> !dots(day).isEmpty());
        assertEquals(List.of(Color.parseColor("#4CAF50")), dots(day));
        // The new event is appended to the server's events as the third entry. The group chosen at
        // spinner position 1 is stored as group 2.
        JsonObject added = server.state().getAsJsonArray("events").get(2).getAsJsonObject();
        assertEquals("Reunião de pais", added.get("titulo").getAsString());
        assertEquals("2", added.get("grupo").getAsString());
        assertEquals(day.toString(), added.get("data").getAsString());
    }

    @Test
    public void modesStayOnOneDateAndAnEmptyWeekSlotAddsOnItsDay() {
        // Adds an event on the first day of next month, so that moving the month view forward can
        // be checked in the week view too.
        LocalDate nextMonth = LocalDate.now().withDayOfMonth(1).plusMonths(1);
        JsonObject start = new JsonObject();
        start.addProperty("id", "e9");
        start.addProperty("titulo", "Início do mês");
        start.addProperty("data", nextMonth.toString());
        start.addProperty("inicio", "08:00");
        start.addProperty("fim", "09:00");
        start.addProperty("cor", "#000000");
        server.state().getAsJsonArray("events").add(start);
        openCalendar();
        TextView modeButton = shown().getView().findViewById(R.id.modeButton);
        assertEquals("Week view", modeButton.getText().toString());

        // Moving the month view to the next month must move the week view with it, so the added
        // event appears among the blocks.
        calendar.goToNext();
        waitFor(() -> withText(weekView, "Início do mês") != null);

        modeButton.performClick();
        idle();
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(View.VISIBLE, weekView.getVisibility());
        assertEquals("Month view", modeButton.getText().toString());

        LocalDate mid = LocalDate.now().withDayOfMonth(15);
        // Jumping the week view to the 15th must bring the month view back to the current month,
        // which the month view reports as its first day.
        weekView.goToDate(new GregorianCalendar(mid.getYear(), mid.getMonthValue() - 1, 15));
        idle();
        assertEquals(day(mid.withDayOfMonth(1)), calendar.getCurrentDate());

        // The tap lands 4 dp inside the right edge, in the last day column, and 50 dp from the
        // top, in a time slot the test expects to be empty.
        float density = weekView.getResources().getDisplayMetrics().density;
        float x = weekView.getWidth() - 4 * density;
        float y = 40 * density + 10 * density;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart at the same point make a single tap.
        weekView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        weekView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AddEventFragment add = waitForScreen(AddEventFragment.class);
        // The expected date is the last day of the 15th's week: step back to the first day of
        // week, then add six. %tF formats it as yyyy-MM-dd, the form found in the fragment's date
        // argument.
        Calendar last = new GregorianCalendar(mid.getYear(), mid.getMonthValue() - 1, 15);
        while (last.get(Calendar.DAY_OF_WEEK) != last.getFirstDayOfWeek()) last.add(Calendar.DAY_OF_MONTH, -1);
        last.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(String.format("%tF", last), add.requireArguments().getString("date"));
    }
}
