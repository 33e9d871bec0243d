package pt.fenbevio.grid.repository;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java9.util.stream.StreamSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.facade.Logger;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.utils.CollectionUtils;
import pt.fenbevio.grid.utils.DateUtils;
import pt.fenbevio.grid.utils.TempFiles;
import pt.fenbevio.grid.files.FileCopier;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.remote.api.RemoteDataSource;
import pt.fenbevio.grid.rx.callbacks.ActivitiesCallback;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.rx.callbacks.DayDetailCallback;
import pt.fenbevio.grid.rx.callbacks.PlanCallback;
import pt.fenbevio.grid.rx.callbacks.ProfileCallback;
import pt.fenbevio.grid.rx.callbacks.ProfileFieldCallback;
import pt.fenbevio.grid.rx.callbacks.RangeCallback;
import pt.fenbevio.grid.rx.callbacks.CompletionCallback;
import pt.fenbevio.grid.rx.callbacks.ViewBinder;
import pt.fenbevio.grid.rx.callbacks.WeekplanCallback;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.data.model.AccessLog;
import pt.fenbevio.grid.data.model.ActivitiesResponse;
import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.BaseResponse;
import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.data.model.ClassResponse;
import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.data.model.ClassesCalendarResponse;
import pt.fenbevio.grid.data.model.DayDetail;
import pt.fenbevio.grid.data.model.Event;
import pt.fenbevio.grid.data.model.EventGroup;
import pt.fenbevio.grid.data.model.GridConverter;
import pt.fenbevio.grid.data.model.Instalacoes;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.data.model.Ocorrencia;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.Plan;
import pt.fenbevio.grid.data.model.PlanDay;
import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.data.model.ProfileFieldWrapper;
import pt.fenbevio.grid.data.model.Schedule;
import pt.fenbevio.grid.data.model.ScheduleResponse;
import pt.fenbevio.grid.data.model.Weekplan;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.data.model.messages.NewMessagesCount;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.ui.common.Resource;

public class GridRepository {

  /**
   * Any op value other than these two is ignored by the update methods.
   */
  public static final int ADD_LISTENER = 1;
  public static final int REMOVE_LISTENER = 2;

  /**
   * volatile is what makes the double-checked locking in getInstance publish a fully built
   * instance.
   */
  private static volatile GridRepository instance;
  private static final Object lock = new Object();
  private RemoteDataSource remoteSource;
  private LocalDataSource localSource;
  private AppExecutors executors;
  private Set<ProfileCallback> profileListeners;
  private Set<CompletionCallback> pictureListeners;
  private Set<ActivitiesCallback> listListeners;
  private Set<ProfileFieldCallback> profileFieldListeners;
  private Set<WeekplanCallback> weekplanListeners;
  private Set<PlanCallback> planListeners;
  private Set<DayDetailCallback> dayDetailListeners;

  private GridRepository() {
    this.remoteSource = RemoteDataSource.getInstance();
    this.localSource = LocalDataSource.getInstance();
    executors = AppExecutors.getInstance();
    initSets();
  }

  /**
   * Concurrent sets allow listeners to be added or removed from any thread while a dispatch
   * iterates the same set. Adding the same listener twice keeps a single entry.
   */
  private void initSets() {
    listListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    pictureListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    profileListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    profileFieldListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    weekplanListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    planListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    dayDetailListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
  }

  public static GridRepository getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new GridRepository();
        }
      }
    }
    return instance;
  }

  public void updateProfileFieldListener(int op, ProfileFieldCallback listener) {
    if (op == ADD_LISTENER) {
      profileFieldListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      profileFieldListeners.remove(listener);
    }
  }

  public void updateDayDetailListener(int op, DayDetailCallback listener) {
    if (op == ADD_LISTENER) {
      dayDetailListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      dayDetailListeners.remove(listener);
    }
  }

  public void updateListListener(int op, ActivitiesCallback listener) {
    if (op == ADD_LISTENER) {
      listListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      listListeners.remove(listener);
    }
  }

  public void updatePictureListener(int op, CompletionCallback listener) {
    if (op == ADD_LISTENER) {
      pictureListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      pictureListeners.remove(listener);
    }
  }

  public void updateProfileListener(int op, ProfileCallback listener) {
    if (op == ADD_LISTENER) {
      profileListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      profileListeners.remove(listener);
    }
  }

  public void updateWeekplanListener(int op, WeekplanCallback listener) {
    if (op == ADD_LISTENER) {
      weekplanListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      weekplanListeners.remove(listener);
    }
  }

  public void updatePlanListener(int op, PlanCallback listener) {
    if (op == ADD_LISTENER) {
      planListeners.add(listener);
    } else if (op == REMOVE_LISTENER) {
      planListeners.remove(listener);
    }
  }

  public void loadProfile(ProfileCallback cb) {
    Runnable r = () -> fetchProfileFieldCallbacks(cb);
    executors.networkIO().execute(r);
  }

  private void fetchProfileFieldCallbacks(ProfileCallback cb) {
    String hash = AuthManager.getInstance().getHash();

    remoteSource.getProfile(hash, resource -> {
      handleProfile(cb, resource);
    });
  }

  /**
   * Only fresh data is cached, and there is no cache fallback on failure. cb may be null, in which
   * case the profile is still cached.
   */
  private void handleProfile(ProfileCallback cb, Resource<Perfil> resource) {
    if (resource.isSuccess()) {
      localSource.updatePerfil(resource.getData());
      if (cb != null) {
        cb.onProfileLoaded(resource.getData());
      }
    } else {
      if (cb != null) {
        cb.onError(resource.getError());
      }
    }
  }

  public void listenSessionEvents(String email, AuthManager.SessionListener listener) {
    remoteSource.recoverPassword(email, listener);
  }

  public void makeReservation(int id, String comment, int status, RangeCallback cb) {
    // Only this reservation's callback receives its result.
    Runnable r = () -> sendAttendance(id, comment, status, cb);
    executors.networkIO().execute(r);
  }

  private void sendAttendance(int id, String comment, int status, RangeCallback cb) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.makeReservation(hash, id, comment, status, resource -> {
      handleAttendance(status, resource, cb);
    });
  }

  /**
   * Counts as success only when the call succeeded and the body status equals "OK", ignoring case.
   * The local class status changes only then. resource.getCode() is used as the class id in both
   * the cache update and the listener call.
   */
  private void handleAttendance(int status, Resource<BaseResponse> resource, RangeCallback cb) {
    int code = resource.getCode();
    boolean success = resource.isSuccess()
            && "OK".equalsIgnoreCase(resource.getData().getStatus());
    if (success) {
      localSource.updateClassStatus(code, status);
    }
    boolean wasSuccessful = success;
    // The callback is notified on the mainThread() executor after the cache update. A callback that
    // reads the class status will therefore see the new value.
    Runnable r = () -> dispatchAttendance(wasSuccessful, code, status, resource, cb);
    executors.mainThread().execute(r);
  }

  private void dispatchAttendance(boolean success, int code, int status,
                                  Resource<BaseResponse> response, RangeCallback cb) {
    if (success) {
      cb.onRange(code, status);
    } else {
      // The server's error text is read from the body only when the transport succeeded but the
      // status was not "OK". On a transport failure the body is not read and null is passed as the
      // second argument.
      String error = response.isSuccess() ? response.getData().getError() : null;
      cb.onError(response.getError(), error);
    }
  }

  public void deleteMessage(String topic) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.updateFirebaseToken(hash, topic);
  }

  /**
   * Returns null for null input and an empty map for an empty list. Keys keep the order in which
   * each weekday is first seen, so the map follows the input order. For example, weekdays [3, 1,
   * 3] for classes a, b, c give {3: [a, c], 1: [b]}.
   */
  private LinkedHashMap<Integer, ArrayList<Classes>> groupClassesByWeekday(
          List<Classes> classes) {
    if (classes == null) {
      return null;
    }

    LinkedHashMap<Integer, ArrayList<Classes>> classesByWeekday = new LinkedHashMap<>();
    for (Classes c : classes) {
      int weekday = c.getWeekday();
      if (!classesByWeekday.containsKey(weekday)) {
        classesByWeekday.put(weekday, new ArrayList<>());
      }
      classesByWeekday.get(weekday).add(c);
    }

    return classesByWeekday;
  }

  public void refreshPlan() {
    executors.networkIO().execute(() -> fetchPlan());
  }

  public void refreshActivitiesNow() {
    executors.networkIO().execute(() -> refreshActivities());
  }

  private void refreshActivities() {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getActivities(hash, resource -> {
      handleActivities(resource);
    });
  }

  /**
   * A network error falls back to the cached activities. Any other failure leaves the list null.
   * Only fresh server data is written back to the cache.
   */
  private void handleActivities(Resource<ActivitiesResponse> resource) {
    List<Activity> activities = null;
    if (resource.isSuccess()) {
      activities = resource.getData().getActivities();
    } else if (resource.isNetworkError()) {
      activities = localSource.getActivities();
    }

    if (resource.isSuccess()) {
      localSource.saveActivities(activities);
    }
    List<Activity> finalActivities = activities;
    Runnable r = () -> dispatchActivities(resource, finalActivities);
    executors.mainThread().execute(r);
  }

  /**
   * Listeners get the list when the call succeeded, even if that list is null or empty, or when
   * the cache fallback is non-empty. An empty cache after a failure reports the error instead.
   */
  private void dispatchActivities(Resource<ActivitiesResponse> resource,
                                  List<Activity> list) {
    if (resource.isSuccess() || CollectionUtils.isNotEmpty(list)) {
      StreamSupport.stream(listListeners)
              .forEach(listener -> listener.onActivitiesLoaded(list));
    } else {
      StreamSupport.stream(listListeners)
              .forEach(listener -> listener.onError(resource.getError()));
    }
  }

  /**
   * Runs on the caller's thread. The listener is passed straight to remoteSource.
   */
  public void getConfig(ConfigCallback listener) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getAppConfig(hash, listener);
  }

  public void updateProfile(ProfileFieldWrapper profileFieldWrapper) {
    executors.networkIO().execute(() -> sendProfile(profileFieldWrapper));
  }

  private void sendProfile(ProfileFieldWrapper profileFieldWrapper) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.updateProfile(hash, profileFieldWrapper,
            resource -> dispatchProfileField(profileFieldWrapper, resource));
  }

  /**
   * The listener loop runs on the mainThread() executor, not on the thread that delivered the
   * network result.
   */
  private void dispatchProfileField(ProfileFieldWrapper data, Resource<BaseResponse> resource) {
    Runnable r = () -> {
      notifyProfileFieldListeners(resource, data);
    };
    executors.mainThread().execute(r);
  }

  /**
   * Each listener gets the wrapper back along with the result, so it can tell which field the
   * update was for.
   */
  private void notifyProfileFieldListeners(Resource<BaseResponse> resource,
                                           ProfileFieldWrapper wrapper) {
    for (ProfileFieldCallback listener : profileFieldListeners) {
      if (resource.isSuccess()) {
        listener.onField(resource.getData(), wrapper);
      } else {
        listener.onFieldError(resource.getError(), wrapper);
      }
    }
  }

  /**
   * Copying runs on diskIO and the upload is then handed to networkIO. Permission flag 1 is
   * Intent.FLAG_GRANT_READ_URI_PERMISSION. When the copy fails, picture listeners receive
   * ApiError(10) and no upload is attempted.
   */
  public void uploadProfilePicture(Uri imageUri) {
    Runnable r = () -> {
      Context context = App.getInstance();
      context.grantUriPermission(App.getInstance().getApplicationContext().getPackageName(),
              imageUri, 1);
      File profilePicture = TempFiles.createFile();
      // copy the picked image into a local file before uploading it
      if (new FileCopier().copy(context, imageUri, new File(imageUri.getPath()), profilePicture)) {
        uploadPicture(profilePicture);
      } else {
        notifyUploadError(new ApiError(10));
      }
    };
    executors.diskIO().execute(r);
  }

  /**
   * Both outcomes reach the picture listeners through the mainThread() executor. The error path
   * goes through notifyUploadError.
   */
  private void uploadPicture(File profilePicture) {
    Runnable r = new Runnable() {
      public void run() {
        String hash = AuthManager.getInstance().getHash();
        remoteSource.uploadProfilePhoto(hash, profilePicture, new CompletionCallback() {
          @Override
          public void onDone() {
            Logger.tag("GridRepository").debug("onUploadProfilePictureSuccess() called");
            Runnable r = () -> {
              for (CompletionCallback listener : pictureListeners) {
                listener.onDone();
              }
            };
            executors.mainThread().execute(r);
          }

          @Override
          public void onError2(ApiError e) {
            Logger.tag("GridRepository").error(
                    "onUploadProfilePictureError() called with: e = [" + e + "]");
            notifyUploadError(e);
          }
        });
      }
    };
    executors.networkIO().execute(r);
  }

  private void notifyUploadError(ApiError e) {
    Runnable r = () -> {
      for (CompletionCallback listener : pictureListeners) {
        listener.onError2(e);
      }
    };
    executors.mainThread().execute(r);
  }

  public void resetData(String hash, ViewBinder<BaseResponse> binder) {
    remoteSource.logout(hash, resource -> handleClearAll(binder, resource));
  }

  /**
   * Local data is cleared only after a successful response. The binder gets the resource in every
   * case.
   */
  private void handleClearAll(ViewBinder<BaseResponse> binder, Resource<BaseResponse> resource) {
    if (resource.isSuccess()) {
      localSource.clearAll();
    }
    binder.bind(resource);
  }

  public void removePreference(String key, ViewBinder<BaseResponse> binder) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.markNotificationRead(hash, key,
            resource -> handleRemoveResult(key, binder, resource));
  }

  /**
   * The notification is marked read locally only when the server call succeeded.
   */
  private void handleRemoveResult(String key, ViewBinder<BaseResponse> binder,
                                  Resource<BaseResponse> resource) {
    if (resource.isSuccess()) {
      localSource.markNotificationAsRead(key);
    }
    binder.bind(resource);
  }

  public void clearPreference(String key, ViewBinder<BaseResponse> binder) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.deleteNotification(hash, key,
            resource -> handleClearResult(key, binder, resource));
  }

  /**
   * The notification is removed locally only when the server call succeeded.
   */
  private void handleClearResult(String key, ViewBinder<BaseResponse> binder,
                                 Resource<BaseResponse> resource) {
    if (resource.isSuccess()) {
      localSource.removeNotification(key);
    }
    binder.bind(resource);
  }

  public void loadNotifications(ViewBinder<List<Notification>> binder) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getNotifications(hash, resource -> handleNotifications(binder, resource));
  }

  /**
   * Fresh notifications are cached. On a network error the cache is bound only if it is non-empty.
   * Otherwise the original failed resource is bound, so the binder sees the error. bind runs on
   * whichever thread invokes this callback, with no executor hop here.
   */
  private void handleNotifications(ViewBinder<List<Notification>> binder,
                                   Resource<List<Notification>> resource) {
    if (resource.isSuccess()) {
      localSource.saveNotifications(resource.getData());
    }
    if (resource.isNetworkError()) {
      List<Notification> notifications = localSource.getNotifications();
      if (!CollectionUtils.isEmpty(notifications)) {
        binder.bind(new Resource<>(notifications));
        return;
      }
    }

    binder.bind(resource);
  }

  public void loadWeekplan(String id, String weekYear) {
    executors.networkIO().execute(() -> fetchWeekplan(id, weekYear));
  }

  private void fetchWeekplan(String weekplanId, String weekStart) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getWeekplan(hash, weekplanId, weekStart,
            resource -> handleWeekplan(weekStart, resource));
  }

  /**
   * On a network error the cached weekplan for this week is used. When data is present, whether
   * fresh or cached, the days are sorted, setRange is applied and the weekplan is saved. A cached
   * weekplan is therefore written back as well.
   */
  private void handleWeekplan(String weekStart, Resource<Weekplan> resource) {
    Weekplan weekplan = null;
    if (resource.isSuccess()) {
      weekplan = resource.getData();
    } else if (resource.isNetworkError()) {
      weekplan = localSource.getWeekplan(weekStart);
    }

    if (resource.isSuccess() || weekplan != null) {
      sortPlanDays(weekplan.getDias());
      weekplan.setRange();
      localSource.saveWeekplan(weekplan);
    }

    Weekplan finalWeekplan = weekplan;
    Runnable r = () -> dispatchWeekplan(resource, finalWeekplan);
    executors.mainThread().execute(r);
  }

  /**
   * Days are compared as parsed longs, so "9" sorts before "10". A null or non-numeric getDia()
   * throws from Long.parseLong. A null list is left untouched.
   */
  private void sortPlanDays(List<PlanDay> days) {
    if (days == null) {
      return;
    }

    Collections.sort(days,
            (o1, o2) -> Long.compare(Long.parseLong(o1.getDia()), Long.parseLong(o2.getDia())));
  }

  private void dispatchWeekplan(Resource<Weekplan> resource, Weekplan weekplan) {
    if (resource.isSuccess() || weekplan != null) {
      StreamSupport.stream(weekplanListeners).forEach(listener -> listener.onSuccess(weekplan));
    } else {
      StreamSupport.stream(weekplanListeners).forEach(listener -> listener.onError(resource.getError()));
    }
  }

  public void verifyAccount(String email, String password, AuthCallback cb) {
    remoteSource.login(email, password, cb);
  }

  public Single<Boolean> checkCredentials(String email, String password) {
    return Single.create(e -> verifyCredentials(email, password, e));
  }

  private void verifyCredentials(String email, String password, SingleEmitter<Boolean> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.loadDayDetail(hash, email, password, resource -> {
      if (resource.isSuccess()) {
        e.onSuccess(true);
      } else {
        e.onError(resource.getError());
      }
    });
  }

  public void reloadProfile() {
    Runnable r = () -> refreshProfile();
    executors.networkIO().execute(r);
  }

  private void refreshProfile() {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getProfile(hash, resource -> {
      handleProfileResponse(resource);
    });
  }

  /**
   * Unlike handleProfile, this path falls back to the cached profile on a network error. It
   * notifies the shared profile listeners rather than a single callback.
   */
  private void handleProfileResponse(Resource<Perfil> resource) {
    Perfil perfil = null;
    if (resource.isSuccess()) {
      perfil = resource.getData();
    } else if (resource.isNetworkError()) {
      perfil = localSource.getPerfil();
    }
    if (resource.isSuccess()) {
      localSource.updatePerfil(perfil);
    }
    Perfil finalPerfil = perfil;
    Runnable r = () -> dispatchProfile(resource, finalPerfil);
    executors.mainThread().execute(r);
  }

  /**
   * A listener receives onError only when the call failed and no cached profile was found.
   * Otherwise it receives onProfileLoaded, with either fresh or cached data.
   */
  private void dispatchProfile(Resource<Perfil> resource, Perfil profile) {
    StreamSupport.stream(profileListeners)
            .forEach(listener -> {
              if (!resource.isSuccess() && profile == null) {
                listener.onError(resource.getError());
              } else {
                listener.onProfileLoaded(profile);
              }
            });
  }

  public Single<List<AccessLog>> getAccessLogs(Date date) {
    return Single.create(e -> fetchAccessLogs(date, e));
  }

  /**
   * The range runs from the given date itself to DateUtils.getWeekEnd(date). The start is not
   * moved to the beginning of a week here.
   */
  private void fetchAccessLogs(Date date, SingleEmitter<List<AccessLog>> e) {
    Date endDate = DateUtils.getWeekEnd(date);
    String start = DateUtils.formatDate(date);
    String end = DateUtils.formatDate(endDate);
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getAccessLog(hash, start, end, resource -> {
      handleAccessLogs(start, end, e, resource);
    });
  }

  /**
   * On a network error the cache is queried with the same start and end strings used for the
   * request. The cache is written before sorting, so stored logs keep server order. Sorting fills
   * each log's timestamp.
   */
  private void handleAccessLogs(String start, String end, SingleEmitter<List<AccessLog>> e,
                                Resource<List<AccessLog>> resource) {
    List<AccessLog> logs = null;
    if (resource.isSuccess()) {
      logs = resource.getData();
    } else if (resource.isNetworkError()) {
      logs = localSource.getAccessLogs(start, end);
    }

    if (resource.isSuccess() || CollectionUtils.isNotEmpty(logs)) {
      localSource.saveAccessLogs(logs);
      sortAccessLogs(logs);
      e.onSuccess(logs);
    } else {
      e.onError(resource.getError());
    }
  }

  /**
   * Timestamps must be set before sorting because the comparator reads them. Long.compare avoids
   * the overflow that subtracting two longs could cause. The list is sorted in place.
   */
  private void sortAccessLogs(List<AccessLog> logs) {
    if (logs == null) {
      return;
    }

    for (AccessLog log : logs) {
      log.setTimestamp(DateUtils.toTimestamp(log.getDate(), log.getHora()));
    }
    Collections.sort(logs, (o1, o2) -> Long.compare(o1.getTimestamp(), o2.getTimestamp()));
  }

  public Single<List<Instalacoes>> getInstallations() {
    return Single.create(e -> fetchInstallations(e));
  }

  private void fetchInstallations(SingleEmitter<List<Instalacoes>> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getInstallations(hash, resource -> {
      if (resource.isSuccess()) {
        List<Instalacoes> list = resource.getData();
        Collections.sort(list, (o1, o2) -> Long.compare(o1.getOrder(), o2.getOrder()));
        e.onSuccess(list);
      } else {
        resource.forwardError(e);
      }
    });
  }

  public Single<List<Absence>> getAbsences(Date date) {
    return Single.create(e -> fetchAbsences(date, e));
  }

  private void fetchAbsences(Date date, SingleEmitter<List<Absence>> e) {
    Date endDate = DateUtils.getWeekEnd(date);
    String start = DateUtils.formatDate(date);
    String end = DateUtils.formatDate(endDate);
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getAbsences(hash, start, end, resource -> {
      handleAbsences(start, end, e, resource);
    });
  }

  /**
   * Absences are emitted whenever a list is available, including cached data after a network
   * error. Only fresh data is cached. A null list sends the resource error to e.onError.
   */
  private void handleAbsences(String start, String end, SingleEmitter<List<Absence>> e,
                              Resource<List<Absence>> resource) {
    List<Absence> absences = null;
    if (resource.isSuccess()) {
      absences = resource.getData();
    } else if (resource.isNetworkError()) {
      absences = localSource.getAbsences(start, end);
    }

    if (resource.isSuccess()) {
      localSource.saveAbsences(absences);
    }

    if (absences != null) {
      sortAbsences(absences);
      e.onSuccess(absences);
    } else {
      e.onError(resource.getError());
    }
  }

  private void sortAbsences(List<Absence> absences) {
    if (absences == null) {
      return;
    }

    for (Absence absence : absences) {
      absence.setTimestamp(DateUtils.toTimestamp(absence.getDia(), absence.getInicio()));
    }
    Collections.sort(absences, (o1, o2) -> Long.compare(o1.getTimestamp(), o2.getTimestamp()));
  }

  public Single<Boolean> setFlag(String id, boolean flag) {
    return Single.create(e -> sendSetFlag(id, flag, e));
  }

  private void sendSetFlag(String id, boolean flag, SingleEmitter<Boolean> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.checkDayDetail(hash, id, flag,
            resource -> handleSetFlag(id, flag, e, resource));
  }

  /**
   * The local flag is updated only when resource.isOk() holds, before e.onSuccess(true).
   */
  private void handleSetFlag(String id, boolean flag, SingleEmitter<Boolean> e,
                             Resource<BaseResponse> resource) {
    if (resource.isOk()) {
      localSource.updateFlag(id, flag);
      e.onSuccess(true);
    } else {
      e.onError(resource.getError());
    }
  }

  public Single<LinkedHashMap<Integer, ArrayList<Classes>>> getWeekdayClasses(int days) {
    return Single.create(e -> fetchWeekdayClasses(days, e));
  }

  private void fetchWeekdayClasses(int days, SingleEmitter<LinkedHashMap<Integer, ArrayList<Classes>>> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getPreviousCalendar(hash, days,
            resource -> handleClassesByWeekday(e, resource));
  }

  /**
   * On success the classes are sorted and cached before grouping. On a network error the cached
   * classes are grouped as read, without re-sorting. The map is emitted if the call succeeded or
   * the grouped cache is non-empty, so an empty cache after a network error goes down the error
   * path.
   */
  private void handleClassesByWeekday(
          SingleEmitter<LinkedHashMap<Integer, ArrayList<Classes>>> e,
          Resource<ClassesCalendarResponse> resource) {
    List<Classes> classes = null;
    if (resource.isSuccess()) {
      classes = resource.getData().getClasses();
    } else if (resource.isNetworkError()) {
      classes = localSource.getClasses(false);
    }

    if (resource.isSuccess()) {
      sortClasses(classes);
      localSource.saveClasses(classes);
    }

    boolean isSuccess = false;
    LinkedHashMap<Integer, ArrayList<Classes>> result = groupClassesByWeekday(classes);
    if (resource.isSuccess() || CollectionUtils.isNotEmptyMap(result)) {
      isSuccess = true;
    }
    if (isSuccess) {
      e.onSuccess(result);
    } else {
      e.onError(resource.getError());
    }
  }

  public Single<LinkedHashMap<Integer, ArrayList<Classes>>> getClassesGrouped(int days) {
    return Single.create(e -> fetchClassesGrouped(days, e));
  }

  private void fetchClassesGrouped(int days, SingleEmitter<LinkedHashMap<Integer, ArrayList<Classes>>> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getCalendar(hash, days,
            resource -> handleClassesCalendar(e, resource));
  }

  /**
   * Only a successful response is sorted, cached and grouped. Every failure, including a network
   * error, goes to e.onError with no cache fallback.
   */
  private void handleClassesCalendar(SingleEmitter<LinkedHashMap<Integer, ArrayList<Classes>>> e,
                                     Resource<ClassesCalendarResponse> resource) {
    if (resource.isSuccess()) {
      List<Classes> classes = null;
      if (resource.isSuccess()) {
        classes = resource.getData().getClasses();
      } else if (resource.isNetworkError()) {
        classes = localSource.getClasses(false);
      }
      sortClasses(classes);
      localSource.saveClasses(classes);
      e.onSuccess(groupClassesByWeekday(classes));
    } else {
      e.onError(resource.getError());
    }
  }

  /**
   * Each class gets a timestamp from its date and start time before sorting, because the
   * comparator reads that field. Sorting is in place and stable for equal timestamps.
   */
  private void sortClasses(List<Classes> classes) {
    if (classes == null) {
      return;
    }

    for (Classes c : classes) {
      c.setTimestamp(DateUtils.toTimestamp(c.getDate(), c.getInicio()));
    }
    Collections.sort(classes, (o1, o2) -> Long.compare(o1.getTimestamp(), o2.getTimestamp()));
  }

  public Single<List<Conversation>> getConversationsWith(int sender, String receiver) {
    return Single.create(e -> fetchConversationsWith(sender, receiver, e));
  }

  private void fetchConversationsWith(int sender, String receiver, SingleEmitter<List<Conversation>> e) {
    String hash = AuthManager.getInstance().getHash();
    // A null conversion result, or a failed call, sends resource.getError() to e.onError.
    remoteSource.sendChatMessage(hash, sender, receiver, resource ->
    {
      List<Conversation> group = null;
      if (resource.isSuccess()) {
        group = new GridConverter().toConversation(resource.getData());
      }
      checkConversations(e, resource, group);
    });
  }

  private void checkConversations(SingleEmitter<List<Conversation>> e, Resource<?> resource,
                                  List<Conversation> flatList) {
    if (flatList != null) {
      e.onSuccess(flatList);
    } else {
      e.onError(resource.getError());
    }
  }

  public Single<List<ConversationsList>> getConversationList() {
    return Single.create(e -> fetchConversationList(e));
  }

  private void fetchConversationList(SingleEmitter<List<ConversationsList>> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getChats(hash, resource ->
    {
      List<ConversationsList> list = null;
      if (resource.isSuccess()) {
        list = new GridConverter().toConversationList(resource.getData());
      }

      if (list != null) {
        e.onSuccess(list);
      } else {
        e.onError(resource.getError());
      }
    });
  }

  public Single<List<Conversation>> getConversations(int with) {
    return Single.create(e -> fetchConversations(with, e));
  }

  private void fetchConversations(int with, SingleEmitter<List<Conversation>> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getChat(hash, with, resource ->
    {
      List<Conversation> list = null;
      if (resource.isSuccess()) {
        list = new GridConverter().toConversation(resource.getData());
      }

      if (list != null) {
        e.onSuccess(list);
      } else {
        e.onError(resource.getError());
      }
    });
  }

  public Single<Pair<List<Schedule>, Date>> getSchedule2(Date date) {
    return Single.create(e -> fetchSchedule(date, e));
  }

  private void fetchSchedule(Date date, SingleEmitter<Pair<List<Schedule>, Date>> e) {
    Date endDate = DateUtils.getWeekEnd(date);
    String start = DateUtils.formatDate(date);
    String end = DateUtils.formatDate(endDate);
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getSchedule(hash, start, end, resource -> {
      handleSchedule(start, end, e, date, resource);
    });
  }

  /**
   * The requested date travels in the Pair, so a subscriber can match this result to its request.
   * Fresh schedules are sorted before caching, so the cache holds them in timestamp order.
   */
  private void handleSchedule(String start, String end, SingleEmitter<Pair<List<Schedule>, Date>> e,
                              Date date, Resource<ScheduleResponse> resource) {
    List<Schedule> list = null;
    if (resource.isSuccess()) {
      list = resource.getData().getSchedule();
    } else if (resource.isNetworkError()) {
      list = localSource.getSchedules(start, end);
    }

    if (resource.isSuccess()) {
      sortSchedules(list);
      localSource.saveSchedules(list);
    }

    if (resource.isSuccess() && list != null) {
      e.onSuccess(new Pair<>(list, date));
    } else {
      e.onError(resource.getError());
    }
  }

  private void sortSchedules(List<Schedule> schedules) {
    if (schedules == null) {
      return;
    }

    for (Schedule schedule : schedules) {
      schedule.setTimestamp(DateUtils.toTimestamp(schedule.getData(), schedule.getInicio()));
    }
    Collections.sort(schedules, (o1, o2) -> Long.compare(o1.getTimestamp(), o2.getTimestamp()));
  }

  public Single<BaseResponse> deleteItem(int identifier) {
    return Single.create(e -> sendDeleteItem(identifier, e));
  }

  private void sendDeleteItem(int receiver, SingleEmitter<BaseResponse> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.markChatAsRead(hash, receiver, resource ->
    {
      if (resource.isSuccess()) {
        e.onSuccess(BaseResponse.newInstance());
      } else {
        e.onError(resource.getError());
      }
    });
  }

  private void fetchPlan() {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getPlan(hash, resource -> {
      handlePlan(resource);
    });
  }

  /**
   * Only fresh plans are sorted and cached. A cached plan from a network error is dispatched in
   * the order it was stored.
   */
  private void handlePlan(Resource<Plan> resource) {
    Plan plan = null;
    if (resource.isSuccess()) {
      plan = resource.getData();
    } else if (resource.isNetworkError()) {
      plan = localSource.getPlan();
    }

    if (resource.isSuccess()) {
      sortPlanWeeks(plan.getSemana());
      localSource.savePlan(plan);
    }

    Plan finalPlan = plan;
    Runnable r = () -> dispatchPlan(resource, finalPlan);
    executors.mainThread().execute(r);
  }

  /**
   * Listeners get the plan if the call succeeded or a cached plan exists. Otherwise they get the
   * error.
   */
  private void dispatchPlan(Resource<Plan> resource, Plan plan) {
    if (resource.isSuccess() || plan != null) {
      StreamSupport.stream(planListeners).forEach(listener -> listener.onSuccess(plan));
    } else {
      StreamSupport.stream(planListeners).forEach(listener -> listener.onError(resource.getError()));
    }
  }

  /**
   * Both the start and end timestamps are stored on each week, but ordering uses the start only.
   * Weeks that share a start keep their relative order.
   */
  private void sortPlanWeeks(List<PlanWeek> semana) {
    if (semana == null) {
      return;
    }

    for (PlanWeek week : semana) {
      long fromTimestamp = DateUtils.parseTimestamp(week.getInicio());
      long toTimestamp = DateUtils.parseTimestamp(week.getFim());
      week.setStartTimestamp(fromTimestamp);
      week.setEndTimestamp(toTimestamp);
    }
    Collections.sort(semana,
            (o1, o2) -> Long.compare(o1.getStartTimestamp(), o2.getStartTimestamp()));
  }

  public Single<BaseResponse> sendFormDataEvent(String subject,
                                             String text,
                                             String selectedEventType,
                                             ArrayList<Uri> filesList) {
    return Single.create(e -> uploadFiles(subject, text, selectedEventType, filesList, e));
  }

  private void uploadFiles(String subject, String text, String selectedEventType,
                           ArrayList<Uri> uris, SingleEmitter<BaseResponse> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.addJustification(hash, subject, text, selectedEventType, uris, resource -> {
      if (resource.isSuccess()) {
        e.onSuccess(resource.getData());
      } else {
        e.onError(resource.getError());
      }
    });
  }

  public Single<List<EventGroup>> getEventGroups() {
    return Single.create(e -> fetchEventGroups(e));
  }

  private void fetchEventGroups(SingleEmitter<List<EventGroup>> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getEventTypes(hash, resource ->
            handleEventGroups(e, resource));
  }

  /**
   * A successful response triggers localSource.clearCache(). On a network error the cached event
   * groups are emitted if present.
   */
  private void handleEventGroups(SingleEmitter<List<EventGroup>> e, Resource<List<EventGroup>> resource) {
    List<EventGroup> groups = null;
    if (resource.isSuccess()) {
      groups = resource.getData();
    } else if (resource.isNetworkError()) {
      groups = localSource.getEventGroups();
    }

    if (resource.isSuccess()) {
      localSource.clearCache();
    }

    if (groups != null) {
      e.onSuccess(groups);
    } else {
      e.onError(resource.getError());
    }
  }

  public Single<BaseResponse> submitFormData(String subject, String text,
                                          String groupId, String date) {
    return Single.create(e -> sendFormData(subject, text, groupId, date, e));
  }

  private void sendFormData(String subject, String text, String groupId, String date,
                            SingleEmitter<BaseResponse> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.addEvent(hash, subject, text, groupId, date,
            resource -> handleSubmitResult(subject, text, e, resource));
  }

  /**
   * The submission is stored locally only after a successful response.
   */
  private void handleSubmitResult(String subject, String text, SingleEmitter<BaseResponse> e,
                                  Resource<BaseResponse> resource) {
    if (resource.isSuccess()) {
      localSource.saveSubmission(subject, text);
      e.onSuccess(resource.getData());
    } else {
      e.onError(resource.getError());
    }
  }

  public Single<BaseResponse> submitText(String subject, String text) {
    return Single.create(e -> sendText(subject, text, e));
  }

  private void sendText(String subject, String text, SingleEmitter<BaseResponse> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.updateEvent(hash, subject, text, resource ->
    {
      if (resource.isSuccess()) {
        e.onSuccess(resource.getData());
      } else {
        e.onError(resource.getError());
      }
    });
  }

  public Single<BaseResponse> submitStrings(String subject,
                                         String throughput,
                                         String selectedEventType) {
    return Single.create(e -> sendRequest(subject, throughput, selectedEventType, e));
  }

  private void sendRequest(String subject, String text, String groupId, SingleEmitter<BaseResponse> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.deleteJustificationDoc(hash, subject, text, groupId, resource ->
    {
      if (resource.isSuccess()) {
        e.onSuccess(resource.getData());
      } else {
        e.onError(resource.getError());
      }
    });
  }

  public Single<Ocorrencia> getOcorrencia(String id) {
    return Single.create(e -> fetchOcorrencia(id, e));
  }

  private void fetchOcorrencia(String id, SingleEmitter<Ocorrencia> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getOccurrence(hash, id, resource ->
            handleOcorrencia(id, e, resource));
  }

  /**
   * Only a fresh occurrence is written to the cache, under the same id used for the request.
   */
  private void handleOcorrencia(String id, SingleEmitter<Ocorrencia> e, Resource<Ocorrencia> resource) {
    Ocorrencia ocorrencia = null;
    if (resource.isSuccess()) {
      ocorrencia = resource.getData();
    } else if (resource.isNetworkError()) {
      ocorrencia = localSource.getOcorrencia(id);
    }

    if (resource.isSuccess()) {
      localSource.saveOcorrencia(id, ocorrencia);
    }

    if (resource.isSuccess() && ocorrencia != null) {
      e.onSuccess(ocorrencia);
    } else {
      e.onError(resource.getError());
    }
  }

  public Single<NewMessagesCount> getNewMessagesCount() {
    return Single.create(e -> fetchNewMessagesCount(e));
  }

  private void fetchNewMessagesCount(SingleEmitter<NewMessagesCount> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getNewMessagesCount(hash, resource -> resource.forwardError(e));
  }

  public Single<Event> getEvent(String id) {
    return Single.create(e -> fetchEvent(id, e));
  }

  private void fetchEvent(String id, SingleEmitter<Event> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getEventDetail(hash, id, resource -> handleEvent(id, e, resource));
  }

  /**
   * Only a fresh event is written to the cache, under the same id used for the request.
   */
  private void handleEvent(String id, SingleEmitter<Event> e, Resource<Event> resource) {
    Event event = null;
    if (resource.isSuccess()) {
      event = resource.getData();
    } else if (resource.isNetworkError()) {
      event = localSource.getEvent(id);
    }

    if (resource.isSuccess()) {
      localSource.saveEvent(id, event);
    }

    if (resource.isSuccess() && event != null) {
      e.onSuccess(event);
    } else {
      e.onError(resource.getError());
    }
  }

  public void loadDayDetail(String day) {
    executors.networkIO().execute(() -> fetchDayDetail(day));
  }

  private void fetchDayDetail(String day) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getDayDetail(hash, day, resource ->
            handleDayDetail(day, resource));
  }

  /**
   * On a network error the cached detail for this day is used. Only fresh data is written with
   * updateDayDetail.
   */
  private void handleDayDetail(String day, Resource<DayDetail> resource) {
    DayDetail detail = null;
    if (resource.isSuccess()) {
      detail = resource.getData();
    } else if (resource.isNetworkError()) {
      detail = localSource.getDayDetail(day);
    }
    if (resource.isSuccess()) {
      localSource.updateDayDetail(detail, day);
    }
    DayDetail finalDetail = detail;
    Runnable r = () -> dispatchDayDetail(resource, finalDetail);
    executors.mainThread().execute(r);
  }

  public Single<ClassDetail> getClassDetail2(String classId,
                                          String sessionId) {
    return Single.create(e -> fetchClassDetail(classId, sessionId, e));
  }

  private void fetchClassDetail(String classId, String sessionId, SingleEmitter<ClassDetail> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.getClassDetail(hash, classId, sessionId, resource ->
            handleClassDetail(classId, sessionId, e, resource));
  }

  /**
   * The cache is keyed by both classId and sessionId. Only fresh details are saved.
   */
  private void handleClassDetail(String classId, String sessionId, SingleEmitter<ClassDetail> e,
                                 Resource<ClassResponse> resource) {
    ClassDetail classDetail = null;
    if (resource.isSuccess()) {
      classDetail = resource.getData().getClassDetail();
    } else if (resource.isNetworkError()) {
      classDetail = localSource.getClassDetail(classId, sessionId);
    }

    if (resource.isSuccess()) {
      localSource.saveClassDetail(classDetail, classId, sessionId);
    }

    if (resource.isSuccess() && classDetail != null) {
      e.onSuccess(classDetail);
    } else {
      e.onError(resource.getError());
    }
  }

  /**
   * Listeners get onSuccess with fresh or cached data. They get onError only when the call failed
   * and nothing was cached.
   */
  private void dispatchDayDetail(Resource<DayDetail> resource, DayDetail detail) {
    if (resource.isSuccess() || detail != null) {
      StreamSupport.stream(dayDetailListeners).forEach(listener -> listener.onSuccess(detail));
    } else {
      StreamSupport.stream(dayDetailListeners).forEach(listener -> listener.onError(resource.getError()));
    }
  }

  public Single<Boolean> clearSession() {
    return Single.create(e -> fetchClearSession(e));
  }

  private void fetchClearSession(SingleEmitter<Boolean> e) {
    String hash = AuthManager.getInstance().getHash();
    remoteSource.changePlan(hash, resource -> handleClearSession(e, resource));
  }

  /**
   * Local data is cleared only when resource.isOk() holds, and before true is emitted.
   */
  private void handleClearSession(SingleEmitter<Boolean> e, Resource<BaseResponse> resource) {
    if (resource.isOk()) {
      localSource.clearLocalData();
      e.onSuccess(true);
    } else {
      e.onError(resource.getError());
    }
  }
}
