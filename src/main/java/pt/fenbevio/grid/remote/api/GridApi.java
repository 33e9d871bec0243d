/*
 * Declares for Retrofit every request the app can make. Each method only builds a Call; nothing is
 * sent until the caller runs it with execute() or enqueue(), and the converter turns the JSON
 * answer into the declared type, a List for the methods that return arrays. Form-encoded methods
 * put all arguments in the request body, keyed by their @Field names, so parameter order never
 * matters to the server; the multipart ones split them between query and parts.
 */
package pt.fenbevio.grid.remote.api;

import java.util.List;

import okhttp3.MultipartBody;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.data.model.AccessLog;
import pt.fenbevio.grid.data.model.ActivitiesResponse;
import pt.fenbevio.grid.data.model.BaseResponse;
import pt.fenbevio.grid.data.model.ClassResponse;
import pt.fenbevio.grid.data.model.ClassesCalendarResponse;
import pt.fenbevio.grid.data.model.DayDetailResponse;
import pt.fenbevio.grid.data.model.Event;
import pt.fenbevio.grid.data.model.EventGroup;
import pt.fenbevio.grid.data.model.Instalacoes;
import pt.fenbevio.grid.data.model.NotificationResponse;
import pt.fenbevio.grid.data.model.Ocorrencia;
import pt.fenbevio.grid.data.model.PlanResponse;
import pt.fenbevio.grid.data.model.ProfileResponse;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.model.ScheduleResponse;
import pt.fenbevio.grid.data.model.Weekplan;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.data.model.messages.Chat;
import pt.fenbevio.grid.data.model.messages.GetChat;
import pt.fenbevio.grid.data.model.messages.NewMessagesCount;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The server's one endpoint, {@code api} under the base URL. Every call posts the form fields
 * {@code hash} (the session hash) and {@code action}, then its own fields. login has no action and
 * recovery no hash; grid_config takes an empty hash before sign-in. Any other action answers HTTP 401
 * to a wrong or expired hash. The two uploads are multipart, with hash, action and their strings in
 * the query so the Gson converter never quotes them. Dates are yyyy-MM-dd, times HH:mm.
 */
public interface GridApi {

    /**
     * start and end bound the range; the answer is a single ScheduleResponse object, while
     * getAbsences and getAccessLog take the same pair and answer plain lists.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ScheduleResponse> getSchedule(@Field("hash") String hash, @Field("action") String action,
                                       @Field("start") String start, @Field("end") String end);

    /**
     * The week that holds date; id is the plan week's key (its start date).
     */
    @FormUrlEncoded
    @POST("api")
    Call<Weekplan> getWeekplanFrom(@Field("hash") String hash, @Field("action") String action,
                                   @Field("id") String id, @Field("date") String date);

    /**
     * The week that holds the date id, or the current week when id is no date.
     */
    @FormUrlEncoded
    @POST("api")
    Call<Weekplan> getWeekplan(@Field("hash") String hash, @Field("action") String action,
                               @Field("id") String id);

    /**
     * id is the justification's class id, doc the document's link (or file name), type its type.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> removeJustificationDoc(@Field("hash") String hash, @Field("action") String action,
                                              @Field("id") String id, @Field("doc") String doc,
                                              @Field("type") String type);

    /**
     * The credentials travel in the form-encoded body rather than the URL, and the answer is
     * parsed as ResponseAuth rather than BaseResponse.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ResponseAuth> login(@Field("email") String email, @Field("password") String password);

    /**
     * Carries nothing beyond the two common fields and answers the common BaseResponse.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> logout(@Field("hash") String hash, @Field("action") String action);

    /**
     * Answers the list of chats, the same List<GetChat> type as getChats, rather than a
     * BaseResponse; chatId goes out under the form key chat, in decimal.
     */
    @FormUrlEncoded
    @POST("api")
    Call<List<GetChat>> markAsRead(@Field("hash") String hash, @Field("action") String action,
                                   @Field("chat") int chatId);

    /**
     * email comes first and action second, with no hash; the order of parameters changes nothing,
     * since each value is sent under its own key.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> recoverPassword(@Field("email") String email, @Field("action") String action);

    /**
     * Answers a Chat, the same type getChat returns; message is sent under the key msg.
     */
    @FormUrlEncoded
    @POST("api")
    Call<Chat> sendChatMessage(@Field("hash") String hash, @Field("action") String action,
                               @Field("chat") int chatId, @Field("msg") String message);

    /**
     * status is the one asked for: 1 books the class, 0 cancels the booking.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> makeReservation(@Field("hash") String hash, @Field("action") String action,
                                       @Field("id") int classId, @Field("date") String date,
                                       @Field("status") int status);

    /**
     * id is the exercise's id.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> checkDayDetail(@Field("hash") String hash, @Field("action") String action,
                                      @Field("id") String id, @Field("check") boolean check);

    /**
     * eventId is sent under the key id, the same key getEvent uses.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> updateEvent(@Field("hash") String hash, @Field("action") String action,
                                   @Field("id") String eventId, @Field("text") String text);

    /**
     * id is the exercise's id, carga one of its cargas.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> setExerciseLoad(@Field("hash") String hash, @Field("action") String action,
                                       @Field("id") String id, @Field("carga") String carga);

    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> updateFirebaseToken(@Field("hash") String hash, @Field("action") String action,
                                           @Field("token") String token);

    /**
     * deleteNotification and readNotification send the same fields and differ only in the action
     * string passed in.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> deleteNotification(@Field("hash") String hash, @Field("action") String action,
                                          @Field("id") String id);

    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> readNotification(@Field("hash") String hash, @Field("action") String action,
                                        @Field("id") String id);

    /**
     * The part carries its own field name, file name and content type, all set by whoever builds
     * the MultipartBody.Part.
     */
    @Multipart
    @POST("api")
    Call<BaseResponse> uploadProfilePhoto(@Query("hash") String hash, @Query("action") String action,
                                          @Part MultipartBody.Part file);

    /**
     * Justifies the absence from class id on day date with text.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> addJustification(@Field("hash") String hash, @Field("action") String action,
                                        @Field("id") String id, @Field("text") String text,
                                        @Field("date") String date);

    /**
     * Takes the same id, text and date as addJustification, here in the query; each element of
     * files becomes one body part, in list order.
     */
    @Multipart
    @POST("api")
    Call<BaseResponse> addJustificationWithFiles(@Query("hash") String hash, @Query("action") String action,
                                                 @Query("id") String id, @Query("text") String text,
                                                 @Query("date") String date,
                                                 @Part List<MultipartBody.Part> files);

    /**
     * group is an EventGroup's id.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> addEvent(@Field("hash") String hash, @Field("action") String action,
                                @Field("subject") String subject, @Field("text") String text,
                                @Field("group") String group, @Field("date") String date);

    /**
     * key "1" to "3" names notificacao1 to notificacao3.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> updateNotificationSetting(@Field("hash") String hash, @Field("action") String action,
                                                 @Field("value") boolean value, @Field("key") String key);

    /**
     * Besides hash and action only value is sent, with no key field, unlike
     * updateNotificationSetting.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> updateProfileField(@Field("hash") String hash, @Field("action") String action,
                                          @Field("value") String value);

    /**
     * Answers a bare JSON array, mapped straight to a List of Absence.
     */
    @FormUrlEncoded
    @POST("api")
    Call<List<Absence>> getAbsences(@Field("hash") String hash, @Field("action") String action,
                                    @Field("start") String start, @Field("end") String end);

    /**
     * Same range fields as getAbsences; the answer is a bare array of AccessLog.
     */
    @FormUrlEncoded
    @POST("api")
    Call<List<AccessLog>> getAccessLog(@Field("hash") String hash, @Field("action") String action,
                                       @Field("start") String start, @Field("end") String end);

    /**
     * Takes nothing beyond the two common fields.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ActivitiesResponse> getActivities(@Field("hash") String hash, @Field("action") String action);

    /**
     * Like getPlan, sends nothing beyond hash and action.
     */
    @FormUrlEncoded
    @POST("api")
    Call<BaseResponse> changePlan(@Field("hash") String hash, @Field("action") String action);

    /**
     * classId is a String here while makeReservation takes an int; both go out as the text of the
     * form key id.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ClassResponse> getClassDetail(@Field("hash") String hash, @Field("action") String action,
                                       @Field("date") String date, @Field("id") String classId);

    /**
     * The coming classes of installation id.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ClassesCalendarResponse> getCalendar(@Field("hash") String hash, @Field("action") String action,
                                              @Field("id") int id);

    /**
     * The past classes of installation id.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ClassesCalendarResponse> getPreviousCalendar(@Field("hash") String hash, @Field("action") String action,
                                                      @Field("id") int id);

    /**
     * chatId is sent as the decimal text of the int under the key chat, as in markAsRead and
     * sendChatMessage.
     */
    @FormUrlEncoded
    @POST("api")
    Call<Chat> getChat(@Field("hash") String hash, @Field("action") String action,
                       @Field("chat") int chatId);

    /**
     * The id that updateEvent takes as eventId.
     */
    @FormUrlEncoded
    @POST("api")
    Call<Event> getEvent(@Field("hash") String hash, @Field("action") String action,
                         @Field("id") String id);

    /**
     * The groups whose ids addEvent expects as group.
     */
    @FormUrlEncoded
    @POST("api")
    Call<List<EventGroup>> getEventTypes(@Field("hash") String hash, @Field("action") String action);

    /**
     * version is an int and goes out as its decimal digits; platform is sent as given.
     */
    @FormUrlEncoded
    @POST("api")
    Call<AppConfig> getConfig(@Field("hash") String hash, @Field("action") String action,
                              @Field("platform") String platform, @Field("version") int version);

    /**
     * The installations whose ids getCalendar and getPreviousCalendar take as id.
     */
    @FormUrlEncoded
    @POST("api")
    Call<List<Instalacoes>> getInstallations(@Field("hash") String hash, @Field("action") String action);

    /**
     * Answers the same List<GetChat> type that markAsRead returns.
     */
    @FormUrlEncoded
    @POST("api")
    Call<List<GetChat>> getChats(@Field("hash") String hash, @Field("action") String action);

    /**
     * Answers a NewMessagesCount object, not the chats themselves.
     */
    @FormUrlEncoded
    @POST("api")
    Call<NewMessagesCount> getNewMessagesCount(@Field("hash") String hash, @Field("action") String action);

    /**
     * One NotificationResponse object wraps the answer, not a bare list.
     */
    @FormUrlEncoded
    @POST("api")
    Call<NotificationResponse> getNotifications(@Field("hash") String hash, @Field("action") String action);

    /**
     * id is sent as given and the answer is a single Ocorrencia.
     */
    @FormUrlEncoded
    @POST("api")
    Call<Ocorrencia> getOccurrence(@Field("hash") String hash, @Field("action") String action,
                                   @Field("id") String id);

    /**
     * Answers the PlanResponse; changePlan sends the same two fields.
     */
    @FormUrlEncoded
    @POST("api")
    Call<PlanResponse> getPlan(@Field("hash") String hash, @Field("action") String action);

    /**
     * Takes a single yyyy-MM-dd date, not a range like getSchedule.
     */
    @FormUrlEncoded
    @POST("api")
    Call<DayDetailResponse> getDayDetail(@Field("hash") String hash, @Field("action") String action,
                                         @Field("date") String date);

    /**
     * Answers the ProfileResponse and takes nothing beyond the two common fields.
     */
    @FormUrlEncoded
    @POST("api")
    Call<ProfileResponse> getProfile(@Field("hash") String hash, @Field("action") String action);
}
