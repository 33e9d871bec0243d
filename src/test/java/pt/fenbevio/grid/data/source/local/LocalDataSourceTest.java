/*
 * Tests LocalDataSource against the app's database: each test saves models parsed from short JSON,
 * reads them back through onDisk and checks what survives. Replacing saves, status and read-flag
 * updates, range and date lookups, child rows that follow their parent, and clearAll are all
 * covered. After each test, closeDatabase closes the database on the executor and clears the
 * GridDatabase and LocalDataSource singletons, so no test sees another's data.
 */
package pt.fenbevio.grid.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.data.model.DayDetail;
import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.Plan;
import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.data.model.Weekplan;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * The local cache, called as GridRepository calls it: writes go to the disk executor, reads run on
 * a background thread (here the same executor, so they see the writes before them).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataSourceTest {

    private final LocalDataSource local = LocalDataSource.getInstance();

    private static <T> T json(String json, Class<T> type) {
        // Gson's fromJson(String) reads leniently, which lets the test JSON use single quotes and
        // unquoted names.
        return new Gson().fromJson(json, type);
    }

    private static <T> List<T> list(String json, Class<T[]> type) {
        // The list is copied into an ArrayList so it can be changed, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }

    private static <T> T onDisk(Callable<T> read) throws Exception {
        // get rethrows a failure in the read wrapped in ExecutionException, and gives up after 10
        // s with TimeoutException.
        FutureTask<T> task = new FutureTask<>(read);
        AppExecutors.getInstance().getExecutor().execute(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    @After
    public void closeDatabase() throws Exception {
        // The close is queued behind the test's writes, so none of them runs against a closed
        // database.
        onDisk(() -> {
            GridDatabase.getDefaultInstance().close();
            return null;
        });
        // Without this, the next test's getInstance would return the closed database.
        for (Class<?> c : new Class<?>[]{GridDatabase.class, LocalDataSource.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void activitiesWithItemsAreReadBackAndDroppedOnesLoseTheirItems() throws Exception {
        local.saveActivities(list("[{description:'Yoga',items:[{link:'y1',texto:'Mat'},{link:'y2'}]},"
                + "{description:'Swim',items:[{link:'s1',imagem:'pool.jpg'}]}]", Activity[].class));
        List<Activity> read = onDisk(local::getActivities);
        assertEquals(2, read.size());
        // The test does not rely on read order and picks the activity by its description.
        Activity yoga = read.get(0).getDescription().equals("Yoga") ? read.get(0) : read.get(1);
        assertEquals(Arrays.asList("y1", "y2"), Arrays.asList(yoga.getItems().get(0).getLink(),
                yoga.getItems().get(1).getLink()));

        // A save replaces the stored set, and the second save leaves Yoga out.
        local.saveActivities(list("[{description:'Swim',items:[{link:'s1'}]}]", Activity[].class));
        read = onDisk(local::getActivities);
        assertEquals(1, read.size());
        assertEquals("s1", read.get(0).getItems().get(0).getLink());
        // Yoga's items are gone as well, looked up by "Yoga" as their activity key, so items
        // follow their activity.
        assertEquals(0, onDisk(() -> GridDatabase.getDefaultInstance().activityItemDao()
                .getByActivityFk("Yoga")).size());
    }

    @Test
    public void classesAreReadByRangeAndABookingShowsOnTheNextRead() throws Exception {
        // This is the last millisecond before today's midnight, the end of the past range.
        long last = DateUtils.getOtherRange().second;
        // Id 7 sits on that millisecond, before today; id 8 is one ms later, at today's midnight,
        // in the current range.
        local.saveClasses(list("[{id:7,date:'in',modalidade:'Pilates',status:0,timestamp:" + last + "},"
                + "{id:8,date:'out',status:0,timestamp:" + (last + 1) + "}]", Classes[].class));
        // The status change is queued after the save and before the read.
        local.updateClassStatus(7, 1);

        // false reads the range before today, so only id 7 comes back, carrying its new status.
        List<Classes> read = onDisk(() -> local.getClasses(false));
        assertEquals(1, read.size());
        assertEquals("Pilates", read.get(0).getModalidade());
        assertEquals(1, read.get(0).getStatus());
    }

    @Test
    public void dayDetailIsReadBackByDateWithItsExercisesAndTheirLoads() throws Exception {
        // The detail is stored under the date given as the second argument; cargas holds loads as
        // strings.
        local.updateDayDetail(json("{data:'2026-12-15',designacao:'Legs',exercicios:["
                + "{ordem:1,id:'e1',designacao:'Squat',check:true,cargas:['40','42.5']},"
                + "{ordem:2,id:'e2',designacao:'Lunge'}]}", DayDetail.class), "2026-12-15");

        DayDetail read = onDisk(() -> local.getDayDetail("2026-12-15"));
        assertEquals("Legs", read.getDesignacao());
        List<Exercicio> exercises = read.getExercicios();
        assertEquals(2, exercises.size());
        // The squat is picked by ordem, so the test does not depend on read order.
        Exercicio squat = exercises.get(0).getOrdem() == 1 ? exercises.get(0) : exercises.get(1);
        assertEquals(true, squat.isCheck());
        assertEquals(Arrays.asList("40", "42.5"), squat.getCargas());
        // A different date has no detail and reads as null.
        assertNull(onDisk(() -> local.getDayDetail("2026-12-16")));
    }

    @Test
    public void planIsReadBackWithItsCompleteWeeksInOrder() throws Exception {
        // Three weeks are saved out of order, and the third has an empty fim.
        local.savePlan(json("{id:3,nome:'Base',orientador:'Ana',semana:["
                + "{inicio:'2026-12-14',fim:'2026-12-20',designacao:'W2',startTimestamp:2},"
                + "{inicio:'2026-12-07',fim:'2026-12-13',designacao:'W1',startTimestamp:1},"
                + "{inicio:'2026-12-21',fim:'',designacao:'open'}]}", Plan.class));

        Plan read = onDisk(local::getPlan);
        assertEquals("Ana", read.getOrientador());
        List<PlanWeek> weeks = read.getSemana();
        // The week with an empty fim is not read back. The other two come in start order, W1
        // (startTimestamp 1) before W2 (2), although they were saved the other way round.
        assertEquals(2, weeks.size());
        assertEquals("W1", weeks.get(0).getDesignacao());
        assertEquals("W2", weeks.get(1).getDesignacao());
    }

    @Test
    public void weekplanIsReadBackWithItsDaysByTheWeekOfADate() throws Exception {
        // Days are in compact form, with the later day listed first.
        Weekplan weekplan = json("{nome:'Week',dias:[{dia:'20261216',designacao:'Run'},"
                + "{dia:'20261214',designacao:'Lift'}]}", Weekplan.class);
        weekplan.setRange();
        local.saveWeekplan(weekplan);

        // A dashed day in the same Monday-to-Sunday week as both days finds the plan, and its days
        // come back in day order, Lift before Run.
        Weekplan read = onDisk(() -> local.getWeekplan("2026-12-17"));
        assertEquals("Week", read.getNome());
        assertEquals("Lift", read.getDias().get(0).getDesignacao());
        assertEquals("Run", read.getDias().get(1).getDesignacao());
        // A day in the following week finds nothing.
        assertNull(onDisk(() -> local.getWeekplan("2026-12-21")));
    }

    @Test
    public void notificationsKeepReadsAndDeletesAndFollowTheLatestList() throws Exception {
        local.saveNotifications(list("[{id:'1',title:'A'},{id:'2',title:'B'},{id:'3',title:'C'}]",
                Notification[].class));
        local.markNotificationAsRead("1");
        // The read mark and the removal are both queued before the read.
        local.removeNotification("2");

        List<Notification> read = onDisk(local::getNotifications);
        assertEquals(2, read.size());
        // The test does not rely on read order and matches the two entries by id.
        Notification first = read.get(0).getId().equals("1") ? read.get(0) : read.get(1);
        Notification other = first == read.get(0) ? read.get(1) : read.get(0);
        assertEquals(true, first.isRead());
        assertEquals("3", other.getId());
        assertEquals(false, other.isRead());

        // A later list holding only id 3 leaves one entry, so notifications missing from the
        // latest list are dropped.
        local.saveNotifications(list("[{id:'3',title:'C'}]", Notification[].class));
        assertEquals(1, onDisk(local::getNotifications).size());
    }

    @Test
    public void profileIsReadBack() throws Exception {
        local.updatePerfil(json("{id:5,nome:'Rita',email:'r@example.com',notificacao1:true}", Perfil.class));

        Perfil read = onDisk(local::getPerfil);
        assertEquals("Rita", read.getNome());
        assertEquals("r@example.com", read.getEmail());
        assertEquals(true, read.getNotificacao1());
        // notificacao2 is absent from the saved JSON and reads back as false.
        assertEquals(false, read.getNotificacao2());
    }

    @Test
    public void clearAllEmptiesEveryTable() throws Exception {
        // Each of the seven models is saved once, and these saves are expected to fill all eleven
        // named tables, child tables included.
        local.saveActivities(list("[{description:'Yoga',items:[{link:'y1'}]}]", Activity[].class));
        local.saveClasses(list("[{id:7,date:'d'}]", Classes[].class));
        local.updateDayDetail(json("{data:'2026-12-15',exercicios:[{ordem:1}]}", DayDetail.class), "2026-12-15");
        local.savePlan(json("{id:3,semana:[{inicio:'a',fim:'b'}]}", Plan.class));
        Weekplan weekplan = json("{dias:[{dia:'20261216'}]}", Weekplan.class);
        weekplan.setRange();
        local.saveWeekplan(weekplan);
        local.saveNotifications(list("[{id:'1'}]", Notification[].class));
        local.updatePerfil(json("{id:5}", Perfil.class));
        String[] tables = {"Activity", "ActivityItem", "Classes", "Exercicio", "DayDetail", "PlanDay",
                "PlanWeek", "Plan", "Weekplan", "Notification", "Perfil"};
        // 11 means every named table holds at least one row before clearing.
        assertEquals(11, onDisk(() -> countRows(tables)).intValue());

        local.clearAll();
        // 0 means clearAll left every named table empty.
        assertEquals(0, onDisk(() -> countRows(tables)).intValue());
    }

    /** The number of tables, among those named, that hold at least one row. */
    private static Integer countRows(String[] tables) {
        int filled = 0;
        for (String table : tables) {
            // query runs on the calling thread, which is why countRows is only called through
            // onDisk; the table names are fixed strings joined into the SQL, and the cursor closes
            // when the try block ends.
            try (Cursor c = GridDatabase.getDefaultInstance().query("SELECT COUNT(*) FROM " + table, null)) {
                // COUNT(*) always returns exactly one row, so moving to the first row never fails.
                c.moveToFirst();
                filled += c.getInt(0) > 0 ? 1 : 0;
            }
        }
        return filled;
    }
}
