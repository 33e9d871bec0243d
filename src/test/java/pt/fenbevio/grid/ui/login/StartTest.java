/*
 * Drives the sign-in flow end to end under Robolectric, checking both what the user sees and the
 * session hash held by the AuthManager singleton. Each test gets a fresh StandInApp, and the app
 * talks to that app's server state. The tests cover a successful sign-in, a rejected password,
 * password recovery, a stored session the server no longer accepts, and sign-out. AuthManager
 * outlives each test, so every flow ends by checking the hash it left behind, and app.stop() runs
 * after every test.
 */
package pt.fenbevio.grid.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pt.fenbevio.grid.StandInApp.nextStarted;
import static pt.fenbevio.grid.StandInApp.texts;
import static pt.fenbevio.grid.StandInApp.waitFor;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.StandInApp;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.ui.MainActivity;

/**
 * The start: sign-in against the stand-in, a stored or expired session, password recovery, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final StandInApp app = new StandInApp();

    @After
    public void stop() throws Exception {
        // Runs after every test, whether it passed or failed.
        app.stop();
    }

    @Test
    public void signingInOpensTheMainScreenWithTheConfiguredItemsAndTheFirstSelected() {
        // signIn returns the activity controller; get() gives the MainActivity that sign-in ended
        // on.
        MainActivity main = app.signIn().get();

        BottomNavigationView nav = main.findViewById(R.id.navigation);
        List<String> titles = new ArrayList<>();
        Menu menu = nav.getMenu();
        // Collects the titles in menu order, so the assertion checks both which items appear and
        // their order.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // The seed enables every group; chat takes the fifth slot without an item of its own.
        assertEquals(Arrays.asList("Início", "Treino", "Reservas", "Atividades"), titles);
        // The first item carries id 1, so a selected id of 1 means the first tab is active.
        assertEquals(1, nav.getSelectedItemId());
        // A non-empty hash shows that AuthManager stored the session.
        assertFalse(AuthManager.getInstance().getHash().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() {
        LoginActivity login = StandInApp.typeAndSignIn("member@example.com", "wrong").get();

        // The error text must appear before the other checks, otherwise they could pass only
        // because the request had not returned yet.
        waitFor(() -> texts(login).contains("Wrong email or password"));
        assertFalse(login.isFinishing());
        // No activity was started, so the app never moved on to the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The hash stays empty after a failed attempt.
        assertEquals("", AuthManager.getInstance().getHash());
    }

    @Test
    public void passwordRecoveryReportsSuccessForAKnownAddressAndFailureOtherwise() {
        // Built directly rather than through signIn, so no session exists and recovery is used
        // from the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView email = login.findViewById(R.id.login_email);

        email.setText("member@example.com");
        login.findViewById(R.id.login_recover).performClick();
        waitFor(() -> texts(login).contains("Password recovery sent to your email"));
        // The server counts recovery requests; exactly one means the known address reached it
        // once.
        assertEquals(1, app.server.state().get("recoveryRequests").getAsInt());

        email.setText("nobody@example.com");
        login.findViewById(R.id.login_recover).performClick();
        waitFor(() -> texts(login).contains("Password recovery failed for this email"));
    }

    @Test
    public void aStoredSessionGoesStraightOnAndAnExpiredOneReturnsToSignIn() {
        // A hash written into the preferences before the activity starts is treated as a stored
        // session; this one is a value the server rejects.
        StandInApp.prefs().edit().putString("hash", "expired").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Finishing during setup means the login screen handed off at once without asking for
        // credentials.
        assertEquals(true, login.isFinishing());
        // The MainActivity is built from the intent LoginActivity started, so it runs with
        // whatever that hand-off supplied.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();

        // The first server call with the expired session (the notifications list) gets HTTP 401.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_notifications).getActionView().performClick();
        // Waiting until some activity was started avoids reading the start queue before the 401
        // response has been handled.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent start = nextStarted(LoginActivity.class);
        // Masking with the flag checks that the restart clears the task, so back cannot return to
        // the signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", AuthManager.getInstance().getHash());
    }

    @Test
    public void signingOutReturnsToSignIn() {
        // Only the session is needed; the returned controller is not used.
        app.signIn();

        // Signing out through AuthManager directly, with no button, checks that the manager itself
        // sends the user back to sign-in.
        AuthManager.getInstance().logout();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStarted(LoginActivity.class);
        assertEquals("", AuthManager.getInstance().getHash());
    }
}
