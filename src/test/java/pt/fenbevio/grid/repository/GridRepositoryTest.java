/*
 * Runs GridRepository, AuthManager, ConfigManager and NotificationsManager end to end against an
 * ApiServer started for each test on a free port. Its address is written to the "gridprefs"
 * preferences under "base_url". Before that, reflection nulls the static "instance" field of every
 * singleton, closing a Room database first, so each test builds fresh objects that read the new
 * address. Callback answers land in the shared result field, and await pumps the main looper until
 * one arrives. errorOf blocks on a Single instead, and setOnline swaps the active network on the
 * shadowed ConnectivityManager.
 */
package pt.fenbevio.grid.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import androidx.room.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.data.model.config.GridConfig;
import pt.fenbevio.grid.data.source.local.GridDatabase;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.remote.api.RemoteDataSource;
import pt.fenbevio.grid.rx.callbacks.ActivitiesCallback;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.rx.callbacks.RangeCallback;
import stubserver.ApiServer;

/**
 * GridRepository and the managers against the API stand-in. The singletons keep the base URL and
 * the database of the test that made them, so each test starts with them cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class GridRepositoryTest {

    private ApiServer server;
    /**
     * Written by every callback and read by the await conditions. Tests reset it to null before
     * each call, or an earlier answer would end the wait at once.
     */
    private Object result;
    /**
     * The network that was active on the first setOnline call, kept so that going online again
     * restores what going offline removed.
     */
    private static NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        // Every singleton that keeps an address, a database or a session is cleared, so nothing
        // carries over from an earlier test.
        for (Class<?> c : new Class<?>[] {RemoteDataSource.class, GridRepository.class, LocalDataSource.class,
                GridDatabase.class, AuthManager.class, ConfigManager.class, NotificationsManager.class}) {
            clear(c);
        }
        // Port 0 lets the system choose a free port; baseUrl reports the port that was chosen.
        server = ApiServer.start(0);
        // Set before the test calls any getInstance, so the objects created afterwards point at
        // this server.
        setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void clear(Class<?> c) throws Exception {
        // Every listed class must declare a static field named "instance"; otherwise
        // NoSuchFieldException fails setUp.
        Field field = c.getDeclaredField("instance");
        field.setAccessible(true);
        if (field.get(null) instanceof RoomDatabase) {
            // On the disk thread, after the writes still queued there (a session reset's clearing).
            RoomDatabase database = (RoomDatabase) field.get(null);
            // The FutureTask lets get wait until close has actually run on the disk executor; get
            // throws TimeoutException after 10 seconds.
            FutureTask<Void> close = new FutureTask<>(database::close, null);
            AppExecutors.getInstance().diskIO().execute(close);
            close.get(10, TimeUnit.SECONDS);
        }
        // With the field null, the next getInstance builds a new object.
        field.set(null, null);
    }

    private static void setBaseUrl(String url) {
        // commit returns only after the write, so the value is stored before the test goes on.
        prefs().edit().putString("base_url", url).commit();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gridprefs", Context.MODE_PRIVATE);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        // A null active network is how offline is presented; online puts the saved network back.
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds plus looper work, before "timed out" fails
        // the test; idle runs what is queued on the main looper so posted answers get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private AuthCallback authCallback() {
        return new AuthCallback() {
            @Override public void onAuth(ResponseAuth response) {
                result = response;
            }

            @Override public void onError(ApiError apiError) {
                result = apiError;
            }
        };
    }

    private void signIn(String password) throws InterruptedException {
        // Cleared so that await waits for this login's answer, not an earlier one.
        result = null;
        AuthManager.getInstance().login("member@example.com", password, authCallback());
        await(() -> result != null);
    }

    private static Throwable errorOf(io.reactivex.Single<?> single) {
        // Subscribes and waits up to 10 seconds; if the Single succeeded, errors() is empty and
        // get(0) throws, which fails the test.
        return single.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }

    @Test
    public void signInStoresTheSessionAndAWrongPasswordStoresNone() throws Exception {
        signIn("wrong");
        assertTrue(result instanceof ApiError);
        // A refused login leaves the stored hash empty.
        assertEquals("", AuthManager.getInstance().getHash());

        signIn("grid2000");
        assertTrue(result instanceof ResponseAuth);
        // A successful login stores the response's hash under "hash".
        assertEquals(((ResponseAuth) result).getHash(), prefs().getString("hash", ""));
        assertNotEquals("", AuthManager.getInstance().getHash());
    }

    @Test
    public void passwordRecoveryTellsKnownFromUnknownAddresses() throws Exception {
        AuthManager.SessionListener listener = new AuthManager.SessionListener() {
            @Override public void onSessionSuccess() {
                result = "sent";
            }

            @Override public void onSessionFailure(ApiError error) {
                result = error;
            }
        };
        AuthManager.getInstance().recoverPassword("member@example.com", listener);
        await(() -> result != null);
        assertEquals("sent", result);

        result = null;
        AuthManager.getInstance().recoverPassword("nobody@example.com", listener);
        await(() -> result != null);
        assertTrue(result instanceof ApiError);
    }

    @Test
    public void gridConfigIsKeptAcrossARestart() throws Exception {
        // On a fresh start there is no more-options section yet.
        assertNull(ConfigManager.getInstance().getGridConfig().getMoreOptions());
        ConfigManager.getInstance().refreshConfig(new ConfigCallback() {
            @Override public void onConfig(AppConfig response) {
                result = response;
            }

            @Override public void onError(ApiError apiError) {
                result = apiError;
            }
        });
        await(() -> result != null);
        assertTrue(result instanceof AppConfig);

        // Dropping only the ConfigManager acts as a restart: the new instance must return the
        // options saved by the refresh.
        clear(ConfigManager.class);
        GridConfig config = ConfigManager.getInstance().getGridConfig();
        assertTrue(config.getMoreOptions().getEnabled());
        assertFalse(config.getMoreOptions().getItems().isEmpty());
    }

    @Test
    public void theChatCountIsTheServersUnreadTotal() throws Exception {
        signIn("grid2000");
        // The expected count is the sum of the "unread" fields in the server's "chats" array, for
        // example 1 and 1 giving 2.
        int unread = 0;
        for (com.google.gson.JsonElement chat : server.state().getAsJsonArray("chats")) {
            unread += chat.getAsJsonObject().get("unread").getAsInt();
        }
        // Registered under key 1 before subscribing, so the first count delivered reaches it.
        NotificationsManager.getInstance().updateChatCountListener(1, count -> result = count);
        // Reset here because signIn left its ResponseAuth in result.
        result = null;
        NotificationsManager.getInstance().subscribeChatCount();
        await(() -> result != null);
        assertEquals(unread, result);
        assertEquals(unread, NotificationsManager.getInstance().getChatCount());
    }

    @Test
    public void aReservationsResultGoesOnlyToItsOwnCallback() throws Exception {
        signIn("grid2000");
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        GridRepository.getInstance().makeReservation(14, null, 1, rangeInto(first));
        await(() -> !first.isEmpty());
        // The second reservation starts only after the first has answered. Each list must hold
        // only its own "id:status", for example "14:1".
        GridRepository.getInstance().makeReservation(17, null, 1, rangeInto(second));
        await(() -> !second.isEmpty());
        assertEquals(Collections.singletonList("14:1"), first);
        assertEquals(Collections.singletonList("17:1"), second);
    }

    private static RangeCallback rangeInto(List<String> results) {
        return new RangeCallback() {
            @Override public void onRange(int id, int status) {
                // Results are recorded as "id:status" or "error text", so one list comparison
                // checks both the id and the outcome.
                results.add(id + ":" + status);
            }

            @Override public void onError(ApiError error, String text) {
                results.add("error " + text);
            }
        };
    }

    @Test
    public void anInvalidSessionEndsInCode1AndIsCleared() throws Exception {
        // A hash the server does not accept; the call must fail with code 1 and the stored hash
        // must be emptied.
        prefs().edit().putString("hash", "expired").commit();
        ApiError error = (ApiError) errorOf(GridRepository.getInstance().getInstallations());
        assertEquals(1, error.getCode());
        assertEquals("", AuthManager.getInstance().getHash());
    }

    @Test
    public void apiCallbackGivesEachFailureItsCode() throws Exception {
        // One-element arrays let the handler lambda read the status and body that the loop
        // changes.
        int[] status = new int[1];
        String[] body = new String[1];
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body; a length of 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        canned.start();
        // The repository was cleared in setUp, so the instance created below uses this server's
        // address.
        setBaseUrl("http://127.0.0.1:" + canned.getAddress().getPort() + "/");
        // Each case is status, body and expected code: 204 with nothing gives 4, 200 with an empty
        // body gives 0, and 200 with malformed JSON gives 3.
        Object[][] cases = {{204, "", 4}, {200, "", 0}, {200, "[{} {}]", 3}};
        for (Object[] c : cases) {
            status[0] = (int) c[0];
            body[0] = (String) c[1];
            ApiError error = (ApiError) errorOf(GridRepository.getInstance().getInstallations());
            // The message names the status and body of the case that failed.
            assertEquals("HTTP " + c[0] + " " + c[1], c[2], error.getCode());
        }

        canned.stop(0);
        // With the server gone and no active network, the failure must carry code 2.
        setOnline(false);
        assertEquals(2, ((ApiError) errorOf(GridRepository.getInstance().getInstallations())).getCode());
    }

    @Test
    public void offlineActivitiesComeFromTheCacheOrReportANetworkError() throws Exception {
        ActivitiesCallback listener = new ActivitiesCallback() {
            @Override public void onActivitiesLoaded(List<Activity> activities) {
                result = activities;
            }

            @Override public void onError(ApiError error) {
                result = error;
            }
        };
        GridRepository.getInstance().updateActivitiesListener(1, listener);
        // Offline with nothing cached yet, the listener must get a network error.
        setOnline(false);
        GridRepository.getInstance().refreshActivitiesNow();
        await(() -> result != null);
        assertTrue(((ApiError) result).isNetworkError());

        setOnline(true);
        signIn("grid2000");
        result = null;
        GridRepository.getInstance().refreshActivitiesNow();
        await(() -> result != null);
        List<?> fresh = (List<?>) result;
        assertFalse(fresh.isEmpty());
        // get returns only once the executor has run this empty task; the test relies on this so
        // the saving of the fetched activities, queued earlier, has its turn before going offline.
        FutureTask<Object> saved = new FutureTask<>(() -> null);
        AppExecutors.getInstance().getExecutor().execute(saved);
        saved.get();

        // With the server stopped as well as offline, the list can only come from the cache and
        // must match the fresh size.
        server.stop();
        setOnline(false);
        result = null;
        GridRepository.getInstance().refreshActivitiesNow();
        await(() -> result != null);
        assertEquals(fresh.size(), ((List<?>) result).size());
    }
}
