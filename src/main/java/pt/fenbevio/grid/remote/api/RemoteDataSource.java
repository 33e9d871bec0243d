/*
 * Single access point for the backend API: a lazily created singleton wraps a Retrofit GridApi and
 * exposes one method per server action. Each method sends the session id plus a fixed action name,
 * enqueues the call asynchronously, and routes the outcome through ApiCallback. The outcome then
 * goes either into a Resource bound to a ViewBinder or into a dedicated callback interface.
 * Because ApiCallback dispatches through the background executor, results reach binders later and
 * off the calling path, except for the skipped-network shortcuts, which bind at once. Many
 * BaseResponse actions share enqueueBase, while others use ResultCallbackAdapter for the same
 * wrapping.
 */
package pt.fenbevio.grid.remote.api;

import android.net.Uri;
import android.text.TextUtils;

import gson.converter.GsonConverterFactory;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.GsonBuilder;

import logging.facade.Logger;
import retrofit2.Call;
import retrofit2.Retrofit;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.files.UriFileResolver;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;
import pt.fenbevio.grid.rx.callbacks.CompletionCallback;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.rx.callbacks.ViewBinder;
import pt.fenbevio.grid.utils.NetworkUtils;
import pt.fenbevio.grid.utils.TempFiles;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.data.model.AccessLog;
import pt.fenbevio.grid.data.model.ActivitiesResponse;
import pt.fenbevio.grid.data.model.BaseResponse;
import pt.fenbevio.grid.data.model.ClassResponse;
import pt.fenbevio.grid.data.model.ClassesCalendarResponse;
import pt.fenbevio.grid.data.model.DayDetail;
import pt.fenbevio.grid.data.model.DayDetailResponse;
import pt.fenbevio.grid.data.model.Event;
import pt.fenbevio.grid.data.model.EventGroup;
import pt.fenbevio.grid.data.model.Instalacoes;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.data.model.NotificationResponse;
import pt.fenbevio.grid.data.model.Ocorrencia;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.Plan;
import pt.fenbevio.grid.data.model.PlanResponse;
import pt.fenbevio.grid.data.model.ProfileFieldWrapper;
import pt.fenbevio.grid.data.model.ProfileResponse;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.model.ScheduleResponse;
import pt.fenbevio.grid.data.model.Weekplan;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.data.model.messages.Chat;
import pt.fenbevio.grid.data.model.messages.GetChat;
import pt.fenbevio.grid.data.model.messages.NewMessagesCount;
import pt.fenbevio.grid.ui.common.Resource;

public class RemoteDataSource {

    /**
     * Built on the first getInstance call and never replaced or cleared by this class, so the
     * GridApi it holds stays fixed after that.
     */
    private static RemoteDataSource instance;

    /**
     * Retrofit-generated proxy. Every public method builds its request through it.
     */
    private GridApi api;

    private RemoteDataSource(GridApi api) {
        this.api = api;
    }

    /**
     * A connection attempt gives up after 10 seconds, and a single read or write after 30 seconds.
     * Retrofit reports such a timeout through onFailure, where ApiCallback maps the IOException to
     * ApiError(0) while online or ApiError(2) while offline.
     */
    private static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the Retrofit proxy for the given base URL with lenient Gson parsing and the client
     * from createHttpClient. Retrofit rejects a base URL whose path does not end in a slash, so a
     * bad configured value fails here, on the first getInstance call.
     */
    private static GridApi createApi(String baseUrl) {
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = createHttpClient();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .client(client)
                .build()
                .create(GridApi.class);
    }

    /**
     * The base URL is read from ConfigManager only while the instance is first built. A later
     * change to that setting does not reach the existing instance.
     */
    public static RemoteDataSource getInstance() {
        if (instance == null) {
            String baseUrl = ConfigManager.getInstance().getBaseUrl();
            instance = new RemoteDataSource(createApi(baseUrl));
        }
        return instance;
    }

    /**
     * Same pattern as most getters below: the ApiCallback subclass wraps the ScheduleResponse or
     * the ApiError in a Resource and binds it. Delivery happens later through the background
     * executor, not inside this call.
     */
    public void getSchedule(String sessionId, String start, String end, final ViewBinder<ScheduleResponse> binder) {
        api.getSchedule(sessionId, "schedule", start, end).enqueue(new ApiCallback<ScheduleResponse>() {

            @Override
            protected void onSuccess(ScheduleResponse data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. A date of null or "" calls getWeekplan without a
     * date, while any non-empty string such as a formatted day calls getWeekplanFrom with it.
     */
    public void getWeekplan(String sessionId, String weekplanId, String date, final ViewBinder<Weekplan> binder) {
        Call<Weekplan> call;
        if (!TextUtils.isEmpty(date)) {
            call = api.getWeekplanFrom(sessionId, "weekplan", weekplanId, date);
        } else {
            call = api.getWeekplan(sessionId, "weekplan", weekplanId);
        }
        call.enqueue(new ApiCallback<Weekplan>() {

            @Override
            protected void onSuccess(Weekplan data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void deleteJustificationDoc(String sessionId, String classId, String doc, String type, ViewBinder<BaseResponse> binder) {
        // One of the actions funnelled through enqueueBase, so the binder gets an untagged
        // Resource holding the BaseResponse or the ApiError.
        enqueueBase(binder, api.removeJustificationDoc(sessionId, "justificacao_doc_remove", classId, doc, type));
    }

    /**
     * Outcomes go to AuthCallback rather than a Resource. A 401 or 403 here reaches onError as
     * ApiError(1) after ApiCallback has also reset the session.
     */
    public void login(String email, String password, AuthCallback callback) {
        api.login(email, password).enqueue(new ApiCallback<ResponseAuth>() {
            @Override
            protected void onSuccess(ResponseAuth data) {
                callback.onAuth(data);
            }

            @Override
            protected void onError(ApiError apiError) {
                callback.onError(apiError);
            }
        });
    }

    public void logout(String sessionId, ViewBinder<BaseResponse> binder) {
        enqueueBase(binder, api.logout(sessionId, "logout"));
    }

    public void markChatAsRead(String sessionId, int chatId, ViewBinder<List<GetChat>> binder) {
        // ResultCallbackAdapter.wrap keeps auth handling on, so a 401 or 403 resets the session as
        // well as binding ApiError(1).
        api.markAsRead(sessionId, "markAsRead", chatId).enqueue(new ResultCallbackAdapter<List<GetChat>>().wrap(binder));
    }

    /**
     * The listener only learns success or failure. The BaseResponse body is discarded on success.
     */
    public void recoverPassword(String email, final AuthManager.SessionListener listener) {
        api.recoverPassword(email, "recovery").enqueue(new ApiCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                listener.onSessionSuccess();
            }

            @Override
            protected void onError(ApiError apiError) {
                listener.onSessionFailure(apiError);
            }
        });
    }

    public void sendChatMessage(String sessionId, int chatId, String message, ViewBinder<Chat> binder) {
        // The returned Chat is bound as is. A body that parsed to null becomes ApiError(0) through
        // ApiCallback, not an empty Chat.
        api.sendChatMessage(sessionId, "sendChatMsg", chatId, message).enqueue(new ResultCallbackAdapter<Chat>().wrap(binder));
    }

    /**
     * classId is attached to both the success and the error Resource, so the binder can
     * match a result to its reservation.
     */
    public void makeReservation(String sessionId, final int classId, String date, int status, final ViewBinder<BaseResponse> binder) {
        api.makeReservation(sessionId, "reserva", classId, date, status).enqueue(new ApiCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                binder.bind(new Resource<>(data, classId));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError, classId));
            }
        });
    }

    public void checkDayDetail(String sessionId, String exerciseId, boolean checked, final ViewBinder<BaseResponse> binder) {
        // The checked flag is sent as given. The binder learns the outcome only through the
        // Resource.
        enqueueBase(binder, api.checkDayDetail(sessionId, "day_detail_check", exerciseId, checked));
    }

    public void updateEvent(String sessionId, String eventId, String text, final ViewBinder<BaseResponse> binder) {
        enqueueBase(binder, api.updateEvent(sessionId, "event_update", eventId, text));
    }

    public void setExerciseLoad(String sessionId, String exerciseId, String load, final ViewBinder<BaseResponse> binder) {
        // The load string is passed through unparsed, with no range or format check here.
        enqueueBase(binder, api.setExerciseLoad(sessionId, "day_detail_carga", exerciseId, load));
    }

    /**
     * No binder is supplied. The result, success or error, only reaches the Logger call below, and
     * the caller is never notified.
     */
    public void updateFirebaseToken(String sessionId, String firebaseToken) {
        Call<BaseResponse> call = api.updateFirebaseToken(sessionId, "firebaseusertoken", firebaseToken);
        // The lambda serves as the ViewBinder, so logging happens on the background executor
        // thread once ApiCallback dispatches.
        enqueueBase(resource -> {
            Logger.tag("GridRemoteDataSource").debug("updateFirebaseToken(): resource = [" + resource.toString() + "]");
        }, call);
    }

    public void deleteNotification(String sessionId, String notificationId, final ViewBinder<BaseResponse> binder) {
        // Both outcomes carry notificationId in the Resource, the same tagging makeReservation
        // applies with classId.
        api.deleteNotification(sessionId, "delnotification", notificationId).enqueue(new ApiCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                binder.bind(new Resource<>(data, notificationId));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError, notificationId));
            }
        });
    }

    public void markNotificationRead(String sessionId, String notificationId, final ViewBinder<BaseResponse> binder) {
        // Tagged with notificationId exactly like deleteNotification, only against the
        // readnotification action.
        api.readNotification(sessionId, "readnotification", notificationId).enqueue(new ApiCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                binder.bind(new Resource<>(data, notificationId));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError, notificationId));
            }
        });
    }

    public void uploadProfilePhoto(String sessionId, File imageFile, final CompletionCallback callback) {
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
        api.uploadProfilePhoto(sessionId, "perfilfoto", filePart).enqueue(new ApiCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                Logger.tag("GridApiCallback").debug("onResponseData() called with: data = [" + data + "]");
                callback.onDone();
            }

            @Override
            protected void onError(ApiError e) {
                Logger.tag("GridApiCallback").error("onError() called with: e = [" + e + "]");
                callback.onFailed(e);
            }
        });
    }

    public void addJustification(String sessionId, String classId, String text, String date, List<Uri> uris, ViewBinder<BaseResponse> binder) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        int i = 0;
        // Each URI is resolved to a File through a new UriFileResolver and named by its position.
        // For example, three URIs produce parts file_0, file_1 and file_2, each with the MIME type
        // TempFiles derives from that file.
        for (Uri uri: uris) {
            File file = new UriFileResolver().toFile(uri);
            String mediaType = TempFiles.getMimeType(file);
            RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
            parts.add(MultipartBody.Part.createFormData("file_" + i, file.getName(), requestFile));
            i++;
        }
        Call<BaseResponse> call;
        // An empty list sends the request through the endpoint without files. The loop then added
        // nothing, and parts is left unused.
        if (uris.isEmpty()) {
            call = api.addJustification(sessionId, "justificacao_add", classId, text, date);
        } else {
            call = api.addJustificationWithFiles(sessionId, "justificacao_add", classId, text, date, parts);
        }
        enqueueBase(binder, call);
    }

    public void addEvent(String sessionId, String subject, String text, String groupId, String date, ViewBinder<BaseResponse> binder) {
        enqueueBase(binder, api.addEvent(sessionId, "event_add", subject, text, groupId, date));
    }

    public void updateProfile(String sessionId, ProfileFieldWrapper wrapper, final ViewBinder<BaseResponse> binder) {
        Call<BaseResponse> call;
        // The wrapper chooses both the endpoint and the payload type. For a notification setting,
        // getData must hold a non-null Boolean; otherwise it must hold a String. A mismatched type
        // or a null Boolean throws from the cast or unboxing before any request is sent.
        if (wrapper.isNotificationSettingUpdate()) {
            boolean value = ((Boolean) wrapper.getData());
            call = api.updateNotificationSetting(sessionId, wrapper.getApiMethod(), value, wrapper.getKey());
        } else {
            String data = ((String) wrapper.getData());
            call = api.updateProfileField(sessionId, wrapper.getApiMethod(), data);
        }
        enqueueBase(binder, call);
    }

    /**
     * Shared by many BaseResponse actions. Success and error both become an untagged Resource, the
     * same shape ResultCallbackAdapter.wrap produces, with auth handling left on.
     */
    private void enqueueBase(final ViewBinder<BaseResponse> binder, Call<BaseResponse> call) {
        call.enqueue(new ApiCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getAbsences(String sessionId, String startDate, String endDate, final ViewBinder<List<Absence>> binder) {
        // The list is the response body itself, with no envelope to unwrap, unlike
        // getNotifications.
        api.getAbsences(sessionId, "absence_list", startDate, endDate).enqueue(new ApiCallback<List<Absence>>() {
            @Override
            protected void onSuccess(List<Absence> data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });

    }

    public void getAccessLog(String sessionId, String startDate, String endDate, final ViewBinder<List<AccessLog>> binder) {
        api.getAccessLog(sessionId, "accesslog", startDate, endDate).enqueue(new ApiCallback<List<AccessLog>>() {
            @Override
            protected void onSuccess(List<AccessLog> data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getActivities(String sessionId, final ViewBinder<ActivitiesResponse> binder) {
        // When NetworkUtils.skipNetworkCalls() is true, no request is made and Resource.skipped()
        // is bound synchronously. The binder can therefore run before this method returns, unlike
        // the asynchronous path below.
        if (NetworkUtils.skipNetworkCalls()) {
            binder.bind(Resource.skipped());
            return;
        }

        api.getActivities(sessionId, "activities").enqueue(new ApiCallback<ActivitiesResponse>() {
            @Override
            protected void onSuccess(ActivitiesResponse data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void changePlan(String sessionId, ViewBinder<BaseResponse> binder) {
        // Only the session and the action name are sent; no plan identifier is passed.
        enqueueBase(binder, api.changePlan(sessionId, "change_plan"));
    }

    public void getClassDetail(String sessionId, String date, String classId, final ViewBinder<ClassResponse> binder) {
        api.getClassDetail(sessionId, "class", date, classId).enqueue(new ApiCallback<ClassResponse>() {
            @Override
            protected void onSuccess(ClassResponse data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getCalendar(String sessionId, int installationId, ViewBinder<ClassesCalendarResponse> binder) {
        // Binds ClassesCalendarResponse unchanged. getPreviousCalendar differs only in the action
        // name calendar_prev.
        api.getCalendar(sessionId, "calendar", installationId).enqueue(new ResultCallbackAdapter<ClassesCalendarResponse>().wrap(binder));
    }

    public void getPreviousCalendar(String sessionId, int installationId, ViewBinder<ClassesCalendarResponse> binder) {
        api.getPreviousCalendar(sessionId, "calendar_prev", installationId).enqueue(new ResultCallbackAdapter<ClassesCalendarResponse>().wrap(binder));
    }

    public void getChat(String sessionId, int chatId, ViewBinder<Chat> binder) {
        api.getChat(sessionId, "getChat", chatId).enqueue(new ResultCallbackAdapter<Chat>().wrap(binder));
    }

    public void getEventDetail(String sessionId, String eventId, final ViewBinder<Event> binder) {
        api.getEvent(sessionId, "event_view", eventId).enqueue(new ApiCallback<Event>() {
            @Override
            protected void onSuccess(Event data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getEventTypes(String sessionId, final ViewBinder<List<EventGroup>> binder) {
        api.getEventTypes(sessionId, "event_type").enqueue(new ApiCallback<List<EventGroup>>() {
            @Override
            protected void onSuccess(List<EventGroup> data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    /**
     * The session id is empty before sign-in. The other arguments are constants, so
     * every call sends the same values. Results go to ConfigCallback instead of a Resource.
     */
    public void getAppConfig(String sessionId, ConfigCallback callback) {
        // Success hands the parsed AppConfig to ConfigCallback.onConfig. Every failure, including
        // a 204 or a null body, goes to onError.
        api.getConfig(sessionId, "grid_config", "android", 24).enqueue(new ApiCallback<AppConfig>() {
            @Override
            protected void onSuccess(AppConfig data) {
                callback.onConfig(data);
            }

            @Override
            protected void onError(ApiError apiError) {
                callback.onError(apiError);
            }
        });
    }

    public void getInstallations(String sessionId, ViewBinder<List<Instalacoes>> binder) {
        // ResultCallbackAdapter.wrap gives the same Resource wrapping as enqueueBase, generic over
        // the list type. getChats and getNewMessagesCount use it the same way.
        api.getInstallations(sessionId, "instalacoes").enqueue(new ResultCallbackAdapter<List<Instalacoes>>().wrap(binder));
    }

    public void getChats(String sessionId, ViewBinder<List<GetChat>> binder) {
        api.getChats(sessionId, "getChats").enqueue(new ResultCallbackAdapter<List<GetChat>>().wrap(binder));
    }

    public void getNewMessagesCount(String sessionId, ViewBinder<NewMessagesCount> binder) {
        api.getNewMessagesCount(sessionId, "chatNewMessages").enqueue(new ResultCallbackAdapter<NewMessagesCount>().wrap(binder));
    }

    public void getNotifications(String sessionId, final ViewBinder<List<Notification>> binder) {
        // The same skip shortcut as getActivities applies here.
        if (NetworkUtils.skipNetworkCalls()) {
            binder.bind(Resource.skipped());
            return;
        }

        api.getNotifications(sessionId, "getnotification").enqueue(new ApiCallback<NotificationResponse>() {
            @Override
            protected void onSuccess(NotificationResponse data) {
                // Only the list inside NotificationResponse reaches the binder, so any other
                // envelope field is dropped.
                binder.bind(new Resource<>(data.getNotifications()));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getOccurrence(String sessionId, String occurrenceId, final ViewBinder<Ocorrencia> binder) {
        api.getOccurrence(sessionId, "ocorrencia_view", occurrenceId).enqueue(new ApiCallback<Ocorrencia>() {
            @Override
            protected void onSuccess(Ocorrencia data) {
                binder.bind(new Resource<>(data));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getPlan(String sessionId, final ViewBinder<Plan> binder) {
        api.getPlan(sessionId, "plan").enqueue(new ApiCallback<PlanResponse>() {
            @Override
            protected void onSuccess(PlanResponse data) {
                // Unwraps PlanResponse, so the binder holds the Plan alone. getDayDetail and
                // getProfile unwrap their envelopes the same way.
                binder.bind(new Resource<>(data.getPlan()));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getDayDetail(String sessionId, String date, final ViewBinder<DayDetail> binder) {
        api.getDayDetail(sessionId, "day_detail", date).enqueue(new ApiCallback<DayDetailResponse>() {
            @Override
            protected void onSuccess(DayDetailResponse data) {
                binder.bind(new Resource<>(data.getDayDetail()));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }

    public void getProfile(String sessionId, final ViewBinder<Perfil> binder) {
        // Skipped calls bind Resource.skipped() immediately: a network error, so the binder falls
        // back to the cache.
        if (NetworkUtils.skipNetworkCalls()) {
            binder.bind(Resource.skipped());
            return;
        }

        api.getProfile(sessionId, "perfil").enqueue(new ApiCallback<ProfileResponse>() {
            @Override
            protected void onSuccess(ProfileResponse data) {
                // The binder receives the Perfil taken from ProfileResponse, not the envelope.
                binder.bind(new Resource<>(data.getPerfil()));
            }

            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<>(apiError));
            }
        });
    }


}
