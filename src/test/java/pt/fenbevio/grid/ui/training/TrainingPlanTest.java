/*
 * Robolectric tests of the training plan screens, reached through a bottom navigation item and the
 * training menu, against the server's stored state, with dates counted from this week's Monday.
 * weekDays opens the week plan and waits for its seven days. dayDetail opens the first day and
 * waits for its two exercises. exercise reads an exercise back from the server's JSON, so tests
 * can check what the app sent. The tests cover highlighting of today and the current week, marking
 * exercises done, choosing a load and playing a video. After a first visit online, further tests
 * stop the server and read the screens again from what the app cached.
 */
package pt.fenbevio.grid.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.databinding.ExerciseDetailBinding;
import pt.fenbevio.grid.ui.FullscreenActivity;
import pt.fenbevio.grid.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class TrainingPlanTest extends SignedIn {

    /**
     * with(DayOfWeek.MONDAY) stays within the Monday-to-Sunday week, so a Wednesday the 10th gives
     * Monday the 8th and a Sunday gives the Monday six days before.
     */
    private static final LocalDate MONDAY = LocalDate.now().with(DayOfWeek.MONDAY);
    /**
     * Zero-based day index, Monday 0 to Sunday 6, matching the row positions of the week list.
     */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue() - 1;

    private static String dia(int day) {
        // BASIC_ISO_DATE gives yyyyMMdd, so dia(2) is the Wednesday of this week in that form, the
        // form the day screen receives as plan_day.
        return MONDAY.plusDays(day).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private RecyclerView weekDays() {
        tab(3, "TrainingFragment");
        // Row 0 of the training menu opens the week plan, and its day list must hold exactly 7
        // rows.
        return list(menuRow(0, "TrainingPlanWeekFragment").getView(), R.id.week_plan_days, 7);
    }

    private Fragment dayDetail(RecyclerView days) {
        row(days, 0).performClick();
        Fragment detail = shown("TrainingPlanDayFragment");
        // Returns only once both exercises are listed, so callers can read rows 0 and 1 at once.
        list(detail.getView(), R.id.training_plan_exercise_list, 2);
        return detail;
    }

    private JsonObject exercise(int day, int ordem) {
        // Days in the server state are keyed by LocalDate.toString, which is yyyy-MM-dd; ordem
        // counts from 1, hence ordem - 1 into the array.
        return server.state().getAsJsonObject("dayDetails")
                .getAsJsonObject(MONDAY.plusDays(day).toString()).getAsJsonArray("exercicios")
                .get(ordem - 1).getAsJsonObject();
    }

    private ExerciseDetailBinding exerciseDetail(RecyclerView exercises, int position) {
        row(exercises, position).findViewById(R.id.training_exercise_container).performClick();
        // The detail screen's binding is taken from its root view rather than built anew.
        return androidx.databinding.DataBindingUtil.getBinding(shown("TPlanExerciseDetailFrag").getView());
    }

    @Test
    public void weekPlanShowsTheWeeksDaysWithTodayMarkedAndExpandsThenOpensADay() {
        RecyclerView days = weekDays();
        assertEquals("Força", text(row(days, 0), R.id.training_plan_title));
        assertEquals(colour(R.color.training_plan_item_highlight), textColour(row(days, TODAY), R.id.training_plan_title));
        // A row other than today: Sunday (6), unless today is Sunday, then Saturday (5).
        int other = TODAY == 6 ? 5 : 6;
        assertEquals(colour(R.color.training_plan_item), textColour(row(days, other), R.id.training_plan_title));

        // The first tap only expands the row; the test waits for its height to reach
        // training_plan_day_expanded, and a second tap on the expanded row opens the day.
        row(days, other).performClick();
        int expanded = host.getResources().getDimensionPixelOffset(R.dimen.training_plan_day_expanded);
        waitFor(() -> row(days, other).getHeight() == expanded);
        row(days, other).performClick();
        assertEquals(dia(other), shown("TrainingPlanDayFragment").getArguments().getString("plan_day"));
    }

    @Test
    public void planShowsItsWeeksWithOnlyTheCurrentOneHighlightedAndOpensAWeek() {
        weekDays();
        top().getView().findViewById(R.id.week_plan_name).performClick();
        Fragment plan = shown("TrainingPlanFragment");
        RecyclerView weeks = list(plan.getView(), R.id.training_plan_list, 2);
        assertEquals("Plano de força", text(plan.getView(), R.id.training_plan_name));
        assertEquals("Rita Alves", text(plan.getView(), R.id.training_plan_orientador));
        assertEquals("Semana 1", text(row(weeks, 0), R.id.training_plan_week_title));
        // Only the first week is drawn in the highlight colour, as the served plan's current week
        // is the first.
        assertEquals(colour(R.color.training_plan_item_highlight), textColour(row(weeks, 0), R.id.training_plan_week_title));
        assertEquals(colour(R.color.training_plan_item), textColour(row(weeks, 1), R.id.training_plan_week_title));

        row(weeks, 1).performClick();
        Fragment week = shown("TrainingPlanWeekFragment");
        // The second week holds three days, unlike the seven of the first.
        list(week.getView(), R.id.week_plan_days, 3);
        assertEquals("Semana 2", text(week.getView(), R.id.week_plan_descr));
    }

    @Test
    public void dayDetailShowsTheDayAndItsExercises() {
        View detail = dayDetail(weekDays()).getView();
        assertEquals(DateUtils.formatWeekdayDetail(MONDAY.toString()), text(detail, R.id.training_weekday));
        assertEquals(DateUtils.formatDateDetail(MONDAY.toString()), text(detail, R.id.training_date));
        assertEquals("Força", text(detail, R.id.training_plan_title));
        assertEquals("Membros inferiores e core", text(detail, R.id.training_description));
        assertEquals("45 min", text(detail, R.id.training_duration));
        assertNotNull(((ImageView) detail.findViewById(R.id.training_image)).getDrawable());
        RecyclerView exercises = detail.findViewById(R.id.training_plan_exercise_list);
        assertEquals("Agachamento", text(row(exercises, 0), R.id.training_exercise_designacao));
        assertEquals("Prancha", text(row(exercises, 1), R.id.training_exercise_designacao));
    }

    @Test
    public void markingDoneFromTheListAndTheDetailReachesTheServerAndAFailureRevertsTheList() {
        RecyclerView exercises = dayDetail(weekDays()).getView().findViewById(R.id.training_plan_exercise_list);
        row(exercises, 0).findViewById(R.id.training_exercise_check).performClick();
        // Polling the server's stored check flag proves the tap's request arrived, not only that
        // the row changed.
        waitFor(() -> exercise(0, 1).get("check").getAsBoolean());

        ExerciseDetailBinding binding = exerciseDetail(exercises, 1);
        binding.executedCheck.performClick();
        waitFor(() -> exercise(0, 2).get("check").getAsBoolean());

        // Back rebuilds the day screen, so its list is looked up again rather than reused.
        host.onBackPressed();
        RecyclerView again = list(shown("TrainingPlanDayFragment").getView(), R.id.training_plan_exercise_list, 2);
        // With the server stopped, the next toggle fails: the row starts checked, the tap unchecks
        // it, and waitFor passes only once the failure sets it back to checked.
        server.stop();
        CheckedTextView done = row(again, 0).findViewById(R.id.training_exercise_check);
        assertTrue(done.isChecked());
        done.performClick();
        waitFor(() -> ((CheckedTextView) row(again, 0).findViewById(R.id.training_exercise_check)).isChecked());
    }

    @Test
    public void aLoadIsPickedFromTheExercisesLoadsAndAnExerciseWithoutLoadsHasNoPicker() {
        RecyclerView exercises = dayDetail(weekDays()).getView().findViewById(R.id.training_plan_exercise_list);
        ExerciseDetailBinding squat = exerciseDetail(exercises, 0);
        assertEquals("20 kg", squat.loadInput.getText().toString());
        assertEquals("40 kg", squat.loadInput.getAdapter().getItem(2));
        // Calls the picker's item listener directly at position 2, "40 kg", as a pick from the
        // dropdown would; the server's carga must then read "40 kg".
        squat.loadInput.getOnItemClickListener().onItemClick(null, null, 2, 2);
        waitFor(() -> "40 kg".equals(exercise(0, 1).get("carga").getAsString()));

        host.onBackPressed();
        exercises = list(shown("TrainingPlanDayFragment").getView(), R.id.training_plan_exercise_list, 2);
        // The second exercise has no loads, so its load row is hidden with GONE.
        assertEquals(View.GONE, exerciseDetail(exercises, 1).loadContainer.getVisibility());
    }

    @Test
    public void playingTheVideoOpensTheFullScreenPageWithTheLinkAndTitle() {
        RecyclerView exercises = dayDetail(weekDays()).getView().findViewById(R.id.training_plan_exercise_list);
        ExerciseDetailBinding squat = exerciseDetail(exercises, 0);
        assertEquals("Agachamento", squat.exerciseDesignacao.getText().toString());
        squat.exercisePlay.performClick();
        // peek leaves the intent queued; getNextStartedActivity on the next line takes it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent starts a separately built FullscreenActivity, so its extras reach
        // the page fragment; this controller is destroyed here because reset only ends the host.
        ActivityController<FullscreenActivity> video = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
        waitFor(() -> video.get().getSupportFragmentManager().findFragmentByTag("WebViewFragment") != null);
        Fragment page = video.get().getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        // The link is the server's base URL plus the exercise's relative file path.
        assertEquals(server.baseUrl() + "files/video-1.mp4", page.getArguments().getString("webview_url"));
        assertEquals("Agachamento", page.getArguments().getString("webview_title"));
        video.pause().stop().destroy();
    }

    @Test
    public void offlineThePlanIsTheOneFetchedLastWithOnlyItsWeeks() {
        weekDays();
        top().getView().findViewById(R.id.week_plan_name).performClick();
        list(shown("TrainingPlanFragment").getView(), R.id.training_plan_list, 2);
        // The member's plan changes to another one of a single, later week.
        JsonObject plan = server.state().getAsJsonObject("plan").deepCopy();
        plan.addProperty("id", 2);
        plan.addProperty("nome", "Plano de cardio");
        JsonObject week = plan.getAsJsonArray("semana").get(0).getAsJsonObject();
        week.addProperty("planId", 2);
        week.addProperty("inicio", MONDAY.plusDays(14).toString());
        week.addProperty("fim", MONDAY.plusDays(20).toString());
        plan.getAsJsonArray("semana").remove(1);
        server.state().add("plan", plan);
        host.onBackPressed();
        shown("TrainingPlanWeekFragment").getView().findViewById(R.id.week_plan_name).performClick();
        // Opening the plan online fetches the one-week plan, which becomes the last plan fetched.
        list(shown("TrainingPlanFragment").getView(), R.id.training_plan_list, 1);

        // With no network and no server, the plan screen must show the one-week cardio plan from
        // the last fetch, not the earlier two-week plan.
        offline();
        server.stop();
        host.onBackPressed();
        shown("TrainingPlanWeekFragment").getView().findViewById(R.id.week_plan_name).performClick();
        Fragment cached = shown("TrainingPlanFragment");
        list(cached.getView(), R.id.training_plan_list, 1);
        assertEquals("Plano de cardio", text(cached.getView(), R.id.training_plan_name));
    }

    @Test
    public void offlineAnExerciseMarkedDoneOnlineIsStillMarkedInTheCachedDay() {
        RecyclerView days = weekDays();
        RecyclerView exercises = dayDetail(days).getView().findViewById(R.id.training_plan_exercise_list);
        row(exercises, 0).findViewById(R.id.training_exercise_check).performClick();
        // Marked online and confirmed on the server before going offline.
        waitFor(() -> exercise(0, 1).get("check").getAsBoolean());
        host.onBackPressed();
        days = list(shown("TrainingPlanWeekFragment").getView(), R.id.week_plan_days, 7);

        offline();
        server.stop();
        RecyclerView cached = dayDetail(days).getView().findViewById(R.id.training_plan_exercise_list);
        // The cached day keeps the first exercise checked and the second unchecked.
        assertTrue(((CheckedTextView) row(cached, 0).findViewById(R.id.training_exercise_check)).isChecked());
        assertFalse(((CheckedTextView) row(cached, 1).findViewById(R.id.training_exercise_check)).isChecked());
    }

    @Test
    public void offlineThePlanWeekPlanAndDayDetailComeFromTheCache() {
        RecyclerView days = weekDays();
        // The week, day and plan screens are each opened once online so that each of them has
        // something cached.
        dayDetail(days);
        host.onBackPressed();
        list(shown("TrainingPlanWeekFragment").getView(), R.id.week_plan_days, 7);
        top().getView().findViewById(R.id.week_plan_name).performClick();
        list(shown("TrainingPlanFragment").getView(), R.id.training_plan_list, 2);

        offline();
        server.stop();
        host.onBackPressed();
        Fragment week = shown("TrainingPlanWeekFragment");
        days = list(week.getView(), R.id.week_plan_days, 7);
        assertEquals("Plano de força", text(week.getView(), R.id.week_plan_name));
        // The day detail opened offline still lists its first exercise from the cache.
        assertEquals("Agachamento", text(row(dayDetail(days).getView().<RecyclerView>findViewById(
                R.id.training_plan_exercise_list), 0), R.id.training_exercise_designacao));
        host.onBackPressed();
        shown("TrainingPlanWeekFragment").getView().findViewById(R.id.week_plan_name).performClick();
        Fragment plan = shown("TrainingPlanFragment");
        list(plan.getView(), R.id.training_plan_list, 2);
        assertEquals("Rita Alves", text(plan.getView(), R.id.training_plan_orientador));
    }
}
