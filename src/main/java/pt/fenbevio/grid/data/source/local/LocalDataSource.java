/*
 * Keeps the app's server data in the Room database and reads it back for callers. Most writes are
 * queued as lambdas on the shared executor and return at once. The readers query on the calling
 * thread, often joining a parent row with its children. Notifications, activities and plan weeks
 * are synced: new rows are inserted and stored rows absent from the incoming data are deleted.
 * Notifications are matched by id, activities by description and weeks by start and end.
 */
package pt.fenbevio.grid.data.source.local;

import android.text.TextUtils;
import android.util.Pair;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import pt.fenbevio.grid.App;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.data.model.AccessLog;
import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.ActivityItem;
import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.data.model.DayDetail;
import pt.fenbevio.grid.data.model.Event;
import pt.fenbevio.grid.data.model.EventGroup;
import pt.fenbevio.grid.data.model.Exercicio;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.data.model.Ocorrencia;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.Plan;
import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.data.model.Schedule;
import pt.fenbevio.grid.data.model.Weekplan;
import pt.fenbevio.grid.data.source.local.dao.ActivityDao;
import pt.fenbevio.grid.data.source.local.dao.ActivityItemDao;
import pt.fenbevio.grid.data.source.local.dao.ClassesDao;
import pt.fenbevio.grid.data.source.local.dao.DayDetailDao;
import pt.fenbevio.grid.data.source.local.dao.ExercicioDao;
import pt.fenbevio.grid.data.source.local.dao.NotificationDao;
import pt.fenbevio.grid.data.source.local.dao.PlanDayDao;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.utils.DateUtils;

@SuppressWarnings("ForLoopReplaceableByForEach")
public class LocalDataSource {

    /**
     * volatile makes a fully constructed instance visible to threads that skip the lock after the
     * first null check in getInstance.
     */
    private static volatile LocalDataSource instance;

    private static final Object lock = new Object();

    private AppExecutors executors = AppExecutors.getInstance();

    /**
     * Same object that GridDatabase.getDefaultInstance returns, since GridDatabase keeps one
     * instance, so the methods below use either interchangeably.
     */
    private GridDatabase database;


    private LocalDataSource() {
        database = GridDatabase.getInstance(App.getInstance());
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static LocalDataSource getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocalDataSource();
                }
            }
        }

        return instance;
    }


    /**
     * Runs on the executor thread and works on a copy of the incoming list. After the insert,
     * every stored notification whose id is not among the incoming ids is deleted. For example,
     * with incoming ids 2 and 4, stored rows 1 and 3 are removed.
     */
    private void storeNotifications(List<Notification> notifications) {
        List<Notification> list = new ArrayList<>(notifications);

        NotificationDao dao = database.notificationDao();

        List ids = new ArrayList();
        StreamSupport.stream(list)
                .forEach(new NotificationIdCollector(ids));
        dao.insertAll(list);

        List<Notification> notifs = dao.getAll();
        List<Notification> toRemove = StreamSupport.stream(notifs)
                .filter(notification -> !ids.contains(notification.getId()))
                .collect(Collectors.toList());

        dao.deleteAll(toRemove);
    }

    /**
     * Inserts the day row, then sets each exercise's foreign key to the given date before
     * inserting the exercises, so getDayDetail can find them with listByKey(date).
     */
    private void saveDayDetail(DayDetail dayDetail, String date) {
        DayDetailDao dao = database.dayDetailDao();
        dao.insert(dayDetail);

        List<Exercicio> exercicios = dayDetail.getExercicios();

        StreamSupport.stream(exercicios).forEach(new ExerciseDateSetter(date));

        ExercicioDao exercicioDao = database.exerciseDao();
        exercicioDao.insertAll(exercicios);

    }

    private void savePerfil(Perfil perfil) {
        database.perfilDao().insert(perfil);
    }


    private void deleteNotification(String id) {
        NotificationDao dao = database.notificationDao();
        dao.deleteById(id);
    }

    private void setNotificationRead(String id) {
        NotificationDao dao = database.notificationDao();
        dao.updateRead(true, id);
    }

    @SuppressWarnings("EmptyMethod")
    public void saveAbsences(List<Absence> data) {
    }

    /**
     * Inserts only; unlike the activity and notification saves, stored logs absent from the list
     * are not removed.
     */
    public void saveAccessLogs(List<AccessLog> data) {
        executors.getExecutor().execute(() -> database.accessLogDao().insertAll(data));
    }

    /**
     * The activity description is the key here: items are tied to their activity through it.
     * Stored activities whose description is not in the incoming list are deleted along with their
     * items. For example, with stored A and B and incoming B and C, A is deleted and its items are
     * removed through deleteByActivityFk.
     */
    public void saveActivities(List<Activity> data) {
        executors.getExecutor().execute(() -> {
            ActivityDao dao = GridDatabase.getDefaultInstance().activityDao();

            ActivityItemDao itemDao = GridDatabase.getDefaultInstance().activityItemDao();

            List<String> descriptions = new ArrayList<>();
            StreamSupport.stream(data)
                    .forEach(new ActivityDescriptionCollector(descriptions));
            dao.insertAll(data);

            // Each activity's items get their foreign key set before the insert, so the stored
            // items point at that activity's description.
            for (Activity activity : data) {
                StreamSupport.stream(activity.getItems()).forEach(new ActivityItemSaver(activity));
                itemDao.insertAll(activity.getItems());
            }

            // Runs after the inserts, so getAll already holds the new activities, and since their
            // descriptions are in the list they are kept.
            List<Activity> all = dao.getAll();
            for (Activity stored : all) {
                String desc = stored.getDescription();
                if (!descriptions.contains(desc)) {
                    dao.delete(stored);
                    itemDao.deleteByActivityFk(desc);
                }
            }
        });
    }

    @SuppressWarnings("EmptyMethod")
    public void saveClassDetail(ClassDetail data, String day, String classId) {
    }

    /**
     * Inserts only; stored classes missing from data stay in the table.
     */
    public void saveClasses(List<Classes> data) {
        executors.getExecutor().execute(() -> {
            ClassesDao dao = GridDatabase.getDefaultInstance().classDao();
            dao.insertAll(data);
        });
    }

    @SuppressWarnings("EmptyMethod")
    public void saveSubmission(String subject, String text) {
    }

    @SuppressWarnings("EmptyMethod")
    public void saveEvent(String eventId, Event data) {
    }

    @SuppressWarnings("EmptyMethod")
    public void clearCache() {
    }

    /**
     * The synchronized lock covers only the null check and the hand-off to the executor;
     * storeNotifications itself runs later on the executor thread.
     */
    public synchronized void saveNotifications(List<Notification> data) {
        if (data == null) {
            return;
        }

        executors.getExecutor().execute(() -> storeNotifications(data));
    }

    @SuppressWarnings("EmptyMethod")
    public void saveOcorrencia(String id, Ocorrencia data) {
    }

    /**
     * The plan row is written first. Weeks missing a start or an end are then removed through the
     * iterator of the list returned by getSemana, before the weeks, linked to the plan, are inserted.
     */
    public void savePlan(Plan plan) {
        // A null plan is ignored before anything is queued, so the stored plan stays as it was.
        if (plan == null) return;

        executors.getExecutor().execute(() -> {
            // Only the plan fetched last is kept: its weeks go with it (cascading delete).
            GridDatabase.getDefaultInstance().planDao().deleteAll();
            GridDatabase.getDefaultInstance().planDao().insert(plan);

            List<PlanWeek> list = plan.getSemana();

            ListIterator<PlanWeek> iterator = list.listIterator();
            while (iterator.hasNext()) {
                PlanWeek w = iterator.next();
                // TextUtils.isEmpty treats null as empty, so every week left in the list has a
                // non-null start and end, which the equals calls in the stale-week filter below
                // rely on.
                if (TextUtils.isEmpty(w.getInicio()) || TextUtils.isEmpty(w.getFim())) {
                    iterator.remove();
                }
                w.setPlanId(plan.getId());
            }


            PlanWeekDao planWeekDao = GridDatabase.getDefaultInstance().planWeekDao();
            planWeekDao.insertAll(list);

            // Stored weeks whose start-and-end pair matches no kept week are deleted; for example,
            // stored 1-7 and 8-14 with kept 8-14 and 15-21 removes 1-7.
            List<PlanWeek> weeks = StreamSupport.stream(planWeekDao.getAll())
                    .filter(week -> StreamSupport.stream(list).noneMatch(w -> w.getInicio().equals(week.getInicio()) && w.getFim().equals(week.getFim())))
                    .collect(Collectors.toList());

            planWeekDao.deleteAll(weeks);
        });
    }


    /**
     * Ignores an empty or null date and a null detail, so nothing is queued for them.
     */
    public void updateDayDetail(DayDetail dayDetail, String date) {
        if (TextUtils.isEmpty(date) || dayDetail == null) {
            return;
        }

        executors.getExecutor().execute(() ->
                saveDayDetail(dayDetail, date));
    }

    public void updatePerfil(Perfil perfil) {
        executors.getExecutor().execute(() -> savePerfil(perfil));
    }


    /**
     * Clears the tables one after another on the executor thread; the access log table is not
     * cleared here.
     */
    public void clearAll() {
        executors.getExecutor().execute(() -> {
            GridDatabase.getDefaultInstance().perfilDao().deleteAll();
            GridDatabase.getDefaultInstance().notificationDao().deleteAll();
            GridDatabase.getDefaultInstance().activityDao().deleteAll();
            GridDatabase.getDefaultInstance().activityItemDao().deleteAll();
            GridDatabase.getDefaultInstance().classDao().deleteAll();
            GridDatabase.getDefaultInstance().weekplanDao().deleteAll();
            GridDatabase.getDefaultInstance().weekplanDayDao().deleteAll();
            GridDatabase.getDefaultInstance().planDao().deleteAll();
            GridDatabase.getDefaultInstance().planWeekDao().deleteAll();
            GridDatabase.getDefaultInstance().dayDetailDao().deleteAll();
            GridDatabase.getDefaultInstance().exerciseDao().deleteAll();
        });
    }

    public void saveSchedules(List<Schedule> data) {
    }

    public List<Absence> getAbsences(String start, String end) {
        return null;
    }

    /**
     * Inserts the weekplan and, when present, its days; a null day list writes only the weekplan
     * row. Stored days are not removed.
     */
    public void saveWeekplan(Weekplan data) {
        if (data == null) return;

        executors.getExecutor().execute(() -> {
            GridDatabase.getDefaultInstance().weekplanDao().insert(data);
            PlanDayDao days = GridDatabase.getDefaultInstance().weekplanDayDao();
            if (data.getDias() != null) {
                days.insertAll(data.getDias());
            }
        });
    }

    /**
     * Runs the query on the caller's thread, like the other readers here. The database builder
     * does not allow main-thread queries, so Room throws if these are called on the main thread.
     */
    public List<AccessLog> getAccessLogs(String startDate, String endDate) {
        return database.accessLogDao().getByDateRange(startDate, endDate);
    }

    /**
     * The class id comes first and the status second, as in the DAO.
     */
    public void updateClassStatus(int id, int status) {
        executors.getExecutor().execute(() -> {
            GridDatabase.getDefaultInstance().classDao().updateStatus(id, status);
        });
    }

    /**
     * Loads every activity, then runs one item query per activity keyed by its description,
     * matching how saveActivities stored them.
     */
    public List<Activity> getActivities() {
        ActivityDao dao = GridDatabase.getDefaultInstance().activityDao();

        ActivityItemDao itemDao = GridDatabase.getDefaultInstance().activityItemDao();

        List<Activity> activities = dao.getAll();
        for (Activity activity : activities) {
            String description = activity.getDescription();
            List<ActivityItem> items = itemDao.getByActivityFk(description);
            activity.setItems(items);
        }

        return activities;
    }

    /**
     * Sets the check flag on the exercise with this id; updateCheck takes the flag first and the
     * id second.
     */
    public void updateFlag(String id, boolean flag) {
        executors.getExecutor().execute(() -> database.exerciseDao().updateCheck(flag, id));
    }

    public ClassDetail getClassDetail(String day, String classId) {
        return null;
    }

    public void removeNotification(String id) {
        executors.getExecutor().execute(() -> deleteNotification(id));
    }

    /**
     * Uses DateUtils.getCurrentRange when current is true and getOtherRange otherwise; each pair's
     * first and second are passed as the timestamp bounds of the query.
     */
    public List<Classes> getClasses(boolean current) {
        ClassesDao dao = GridDatabase.getDefaultInstance().classDao();

        Pair<Long, Long> p = current ? DateUtils.getCurrentRange() :
                DateUtils.getOtherRange();
        return dao.getByTimestampRange(p.first, p.second);
    }

    public void markNotificationAsRead(String id) {
        executors.getExecutor().execute(() -> setNotificationRead(id));
    }

    public Event getEvent(String eventId) {
        return null;
    }

    @SuppressWarnings("ReturnOfNull")
    public List<EventGroup> getEventGroups() {
        return null;
    }

    public List<Notification> getNotifications() {
        return database.notificationDao().getAll();
    }

    @SuppressWarnings("ReturnOfNull")
    public Ocorrencia getOcorrencia(String id) {
        return null;
    }

    /**
     * Returns null when no plan is stored; otherwise it replaces the plan's week list with the
     * weeks from planWeekDao.getAll.
     */
    public Plan getPlan() {
        Plan plan = GridDatabase.getDefaultInstance().planDao().getPlan();
        if (plan != null) {
            plan.setSemana(GridDatabase.getDefaultInstance().planWeekDao().getAll());
        }
        return plan;
    }

    /**
     * An empty or null date returns null without a query; a found detail gets the exercises that
     * saveDayDetail stored under that date.
     */
    public DayDetail getDayDetail(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        DayDetail dayDetail = database.dayDetailDao().getByDate(date);
        if (dayDetail != null) {
            dayDetail.setExercicios(database.exerciseDao().listByKey(date));
        }
        return dayDetail;
    }

    public Perfil getPerfil() {
        return database.perfilDao().getPerfil();
    }

    public List<Schedule> getSchedules(String start, String end) {
        return null;
    }

    /**
     * The weekplan and its days are both looked up with the same week range, which
     * DateUtils.getWeekRange derives from the date.
     */
    public Weekplan getWeekplan(String date) {
        if (TextUtils.isEmpty(date)) return null;
        Pair<Long, Long> p = DateUtils.getWeekRange(date);

        Weekplan w = GridDatabase.getDefaultInstance().weekplanDao().getByRange(p.first, p.second);
        if (w != null) {
            w.setDias(GridDatabase.getDefaultInstance().weekplanDayDao().getByRange(p.first, p.second));
        }
        return w;
    }

    /**
     * Unlike clearAll, runs synchronously on the caller's thread and clears only the day detail,
     * exercise, plan and weekplan tables.
     */
    public void clearLocalData() {
        database.dayDetailDao().deleteAll();
        database.exerciseDao().deleteAll();
        database.planDao().deleteAll();
        database.weekplanDao().deleteAll();
    }
}
