/*
 * Main screen of the app. A bottom navigation bar built from GridConfig swaps fragments into one
 * container, and toolbar actions open notifications, conversations and an external chat link.
 * Unread counts from NotificationsManager appear as badges on two toolbar items. In onCreate the
 * menu is filled before the bar is set up so the first selection has items to choose from, and the
 * launching intent is handled last. Badge listeners are registered in onResume and removed in
 * onPause. When the fragment back stack is empty, leaving the screen takes a second back press
 * within five seconds.
 */
package pt.fenbevio.grid.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.config.GridConfig;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.UrlUtils;
import pt.fenbevio.grid.utils.ValidationUtils;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.accesslog.AccessLogFragment;
import pt.fenbevio.grid.ui.activities.ActivitiesFragment;
import pt.fenbevio.grid.ui.base.BaseActivity;
import pt.fenbevio.grid.ui.base.BaseFragment;
import pt.fenbevio.grid.ui.base.WebViewFragment;
import pt.fenbevio.grid.ui.callback.PositionListener;
import pt.fenbevio.grid.ui.conversation.ConversationsListFragment;
import pt.fenbevio.grid.ui.docs.SchoolCalendarFragment;
import pt.fenbevio.grid.ui.menu.MoreOptionsFragment;
import pt.fenbevio.grid.ui.notifications.NotificationCountListener;
import pt.fenbevio.grid.ui.notifications.NotificationFragment;
import pt.fenbevio.grid.ui.profile.ProfileFragment;
import pt.fenbevio.grid.ui.training.TrainingFragment;
import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements BaseFragment.BaseFragmentListener, PositionListener, NotificationCountListener {

    // ----------------------------
    // Views / Components
    // ----------------------------
    private BottomNavigationView navigationView;

    /**
     * Created in onPrepareOptionsMenu, and null until then or when the target container is
     * missing; the update methods check for null.
     */
    private Badge notificationsBadge;
    private Badge messagesBadge;

    // ----------------------------
    // State
    // ----------------------------
    private boolean exitArmed = false;
    /**
     * Thread id taken from a launching intent, then consumed and reset to null by
     * openConversations.
     */
    private String pendingThreadId;
    /**
     * The value -1 matches no menu item, so the first setupBottomNav call falls back to the first
     * item.
     */
    private int selectedMenuItemId = -1;

    // ----------------------------
    // Navigation handling
    // ----------------------------
    private final BottomNavigationView.OnNavigationItemSelectedListener navListener = this::onBottomNavItemSelected;

    /**
     * Item ids here are the ones NavMenuHelper assigns, for example 9 for bookings. Each case
     * returns true so the bar marks the item as selected, and unknown ids return false so the
     * selection is refused.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        GridConfig gridConfig = ConfigManager.getInstance().getGridConfig();
        // Recorded before the switch, so ids the switch rejects are remembered as well.
        selectedMenuItemId = item.getItemId();

        switch (item.getItemId()) {

            case 1:
                showFragment(
                        WebViewFragment.newInstance(
                                UrlUtils.buildUrl("dashboard"),
                                R.string.app_name,
                                true,
                                true
                        ),
                        R.id.container,
                        "dashboard");
                return true;

            // NavMenuHelper never adds an item with id 2, so this case only accepts the selection.
            case 2:
                // nada a abrir
                return true;

            case 3:
                // Training and bookings share TrainingFragment and are told apart by its first
                // argument, 1 or 2, with the label taken from the matching config group.
                showFragment(
                        TrainingFragment.newInstance(1, gridConfig.getTraining().getLabel()),
                        R.id.container,
                        "TrainingFragment");
                return true;

            case 9:
                showFragment(
                        TrainingFragment.newInstance(2, gridConfig.getBookings().getLabel()),
                        R.id.container,
                        "booking");
                return true;

            case 4:
                showFragment(
                        ActivitiesFragment.newInstance(),
                        R.id.container,
                        "ActivitiesFragment");
                return true;

            case 5:
                showFragment(
                        ProfileFragment.newInstance(),
                        R.id.container,
                        "ProfileSimpleFragment");
                return true;

            case 6:
                showFragment(
                        SchoolCalendarFragment.newInstance(),
                        R.id.container,
                        "SchoolCalendarFragment");
                return true;

            case 7:
                showFragment(
                        AccessLogFragment.newInstance(true),
                        R.id.container,
                        "AccessLogFragment");
                return true;

            case 8:
                showFragment(
                        MoreOptionsFragment.newInstance(),
                        R.id.container,
                        "MoreOptionsFragment");
                return true;

            default:
                return false;
        }
    }

    /**
     * Must run after setupNavMenu. With an empty menu no selection is made, and selecting an item
     * goes through navListener, which shows that item's fragment.
     */
    private void setupBottomNav(BottomNavigationView nav) {
        // Listener
        nav.setOnNavigationItemSelectedListener(navListener);

        // Labels sempre visíveis
        nav.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation is only available from API 21, hence the version check.
            nav.setElevation(12f);
        }

        // Seleção inicial (evita crash se menu estiver vazio ou id não existir)
        if (nav.getMenu().hasVisibleItems()) {
            int targetId = selectedMenuItemId;
            // findItem returns null for an id that is not in the menu, as with the initial -1.
            if (nav.getMenu().findItem(targetId) == null) {
                // fallback: primeiro item
                targetId = nav.getMenu().getItem(0).getItemId();
            }
            nav.setSelectedItemId(targetId);
        }
    }

    // ----------------------------
    // Centralized logic
    // ----------------------------
    private void resetExitArmed() {
        // Runs five seconds after the first back press and closes the window for the second press.
        exitArmed = false;
    }

    private void updateMessagesBadge(int count) {
        // Negative counts are shown as 0; for example, -3 becomes 0.
        if (messagesBadge != null) messagesBadge.setBadgeNumber(Math.max(count, 0));
    }

    private void updateNotificationsBadge(int count) {
        if (notificationsBadge != null) notificationsBadge.setBadgeNumber(Math.max(count, 0));
    }

    private void onNotificationsClick(MenuItem item, View anchor) {
        // Forwards the click on the custom action view to onOptionsItemSelected, so it takes the
        // same branch as a plain menu item.
        onOptionsItemSelected(item);
    }

    private void onMessagesClick(MenuItem item, View anchor) {
        // Same forwarding for the messages item.
        onOptionsItemSelected(item);
    }
    // ----------------------------
    // Factories
    // ----------------------------
    public static Intent createChatIntent(Context context, String threadId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("chat_message");
        intent.putExtra("thread_id", threadId);
        // NEW_TASK with CLEAR_TASK starts the activity in a fresh task and clears any activities
        // already in it, so the intent can also be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createIntent(Context context) {
        // No action is set, so handleIntent logs it as unknown and opens nothing extra.
        return new Intent(context, MainActivity.class);
    }

    // ----------------------------
    // Lifecycle
    // ----------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.tag("MainActivity").debug("onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Toolbar
        toolbar = setupToolbar();

        // BottomNavigationView
        navigationView = findViewById(R.id.navigation);
        setupNavMenu();
        setupBottomNav(navigationView);
        NotificationsManager.getInstance().loadCounts();

        // Handled after the views exist, because the chat and notification cases show fragments in
        // R.id.container.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.tag("MainActivity").debug("onNewIntent() called with: intent = [" + intent + "]");
        super.onNewIntent(intent);
        // Intents delivered to an existing instance go through the same handling as the launching
        // one.
        handleIntent(intent);
    }
    private void handleIntent(Intent intent) {
        Logger.tag("MainActivity").debug("handleIntent() called with: intent = [" + intent + "]");
        // A missing action becomes an empty string, which the switch sends to the default case.
        String action = intent.getAction() != null ? intent.getAction() : "";
        switch (action) {
            case "chat_message":
                String threadId = BundleUtils.getStringExtra(intent, "thread_id", "");
                if (TextUtils.isEmpty(threadId)) {
                    // Falls back to the sender id when the thread id is empty.
                    threadId = BundleUtils.getStringExtra(intent, "sender_user_id", "");
                }
                if (!TextUtils.isEmpty(threadId)) {
                    // The stored intent is replaced and the list opened only when an id was found;
                    // with both ids empty, nothing is shown.
                    setIntent(new Intent());
                    pendingThreadId = threadId; // store for later use
                    openConversations();
                }
                break;
            case "notification":
                // Cleared as above, so a recreated activity does not open the list again.
                setIntent(new Intent());
                openNotifications();
                break;
            default:
                Logger.tag("MainActivity").warn(null, "handleIntent() unknown type = [" + intent + "]");
                break;
        }
    }

    private Toolbar setupToolbar() {
        Toolbar mainToolbar = findViewById(R.id.toolbar);
        // Returns null when the layout has no toolbar, and showTitle checks for that.
        if (mainToolbar != null) {
            setSupportActionBar(mainToolbar);
        }
        return mainToolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause makes the same two calls with REMOVE_LISTENER, keeping them in step with the resume
        // and pause cycle.
        NotificationsManager.getInstance().updateUnreadListener(GridRepository.ADD_LISTENER, this);
        NotificationsManager.getInstance().updateChatCountListener(GridRepository.ADD_LISTENER, this);
    }

    @Override
    protected void onPause() {
        NotificationsManager.getInstance().updateUnreadListener(GridRepository.REMOVE_LISTENER, this);
        NotificationsManager.getInstance().updateChatCountListener(GridRepository.REMOVE_LISTENER, this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: the activity leaves through the base handling and the
        // exit is disarmed.
        if (exitArmed) {
            super.onBackPressed();
            exitArmed = false;
            return;
        }

        // Only an empty fragment back stack arms the exit; otherwise back pops a fragment as
        // usual.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            exitArmed = true;
            showSnackbarError(findViewById(R.id.container), getText(R.string.back_again_to_exit));
            // Each arming posts its own five-second reset on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(this::resetExitArmed, 5000);
        } else {
            super.onBackPressed();
        }
    }

    // ----------------------------
    // Navigation helpers
    // ----------------------------
    private void openConversations() {
        showFragment(
                ConversationsListFragment.newInstance(pendingThreadId),
                R.id.container,
                "ConversationsListFrag");
        // Cleared after use, so a later open from the toolbar passes null instead of the old
        // thread.
        pendingThreadId = null;
    }

    private void openNotifications() {
        // Added through the back-stack variant, so while it is shown the back stack is not empty
        // and back skips the exit check.
        showFragmentAddToBackStack(
                NotificationFragment.newInstance(),
                R.id.container,
                "NotificationFragment",
                true);
    }

    private void openWhatsapp() {
        try {
            // Any failure, including the target package not being installed, is caught below and
            // reported with a snackbar.
            String ticketNumber = ConfigManager.getInstance().getGridConfig().getWhatsappNumber();

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + ticketNumber;

            // The intent is limited to one package, so startActivity fails when that package is
            // absent.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));

            startActivity(sendIntent);
        } catch (Exception e) {
            Logger.tag("MainActivity").wtf(e, "openWhatsapp error: ");
            showSnackbar(findViewById(R.id.container), getString(R.string.whatsapp_error), R.color.error_Color);
        }
    }

    private void setupNavMenu() {
        Menu menu = navigationView.getMenu();
        // Cleared first so that repeated calls do not add the items twice.
        menu.clear();

        GridConfig gridConfig = ConfigManager.getInstance().getGridConfig();
        // A missing config falls back to a new GridConfig instead of failing.
        if (gridConfig == null) gridConfig = new GridConfig();
        NavMenuHelper.populateMenu(menu, gridConfig);
        navigationView.invalidate();
    }

    // ----------------------------
    // BaseFragmentListener
    // ----------------------------
    @Override
    public void onEmptyState() {
        // Goes through the double-press logic, so with an empty back stack the first call only
        // arms the exit and shows the prompt.
        onBackPressed();
    }

    @Override
    public void showLoading() {
        if (navigationView != null) {
            // While loading, the bottom bar is hidden and the up button is shown; hideLoading
            // reverses both.
            navigationView.setVisibility(View.GONE);
            setActionBarVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (navigationView != null) {
            navigationView.setVisibility(View.VISIBLE);
            setActionBarVisible(false);
        }
    }

    @Override
    public void showTitle(CharSequence title) {
        // toolbar is null when the layout has none.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    // ----------------------------
    // Menus
    // ----------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a re-inflated menu from holding duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_notifications);

        // The notifications item uses a custom action layout whose root must be a FrameLayout, or
        // this cast fails.
        FrameLayout rootView = (FrameLayout) item.getActionView();

        // Badges are rebuilt on every prepare, starting from the counts NotificationsManager holds
        // at that moment.
        notificationsBadge = createBadge(rootView.findViewById(R.id.menu_notifications_container),
                NotificationsManager.getInstance().getUnreadCount());

        rootView.setOnClickListener(view -> onNotificationsClick(item, view));

        MenuItem itemMsg = menu.findItem(R.id.action_msg);
        FrameLayout rootViewMsg = (FrameLayout) itemMsg.getActionView();

        messagesBadge = createBadge(rootViewMsg.findViewById(R.id.menu_msg_container),
                NotificationsManager.getInstance().getChatCount());

        rootViewMsg.setOnClickListener(view -> onMessagesClick(itemMsg, view));

        // The external chat item is shown only when the configured number passes
        // ValidationUtils.isValidNumber.
        menu.findItem(R.id.action_whatsapp)
                .setVisible(ValidationUtils.isValidNumber(ConfigManager.getInstance().getGridConfig().getWhatsappNumber()));

        return super.onPrepareOptionsMenu(menu);
    }

    private Badge createBadge(View root, int initialCount) {
        // A missing container gives a null badge, which the update methods skip.
        if (root == null) return null;
        return new QBadgeView(this)
                .setBadgeNumber(initialCount)
                .setGravityOffset(-2.0F, -2.0F, true)
                .bindTarget(root);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up button calls the base back handling directly and bypasses the double-press
            // check.
            super.onBackPressed();
            return true;
        }

        if (id == R.id.action_notifications) {
            openNotifications();
            return true;
        }

        if (id == R.id.action_msg) {
            // abre lista de conversas
            openConversations();
            return true;
        }

        if (id == R.id.action_whatsapp) {
            openWhatsapp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ----------------------------
    // Listeners (badges)
    // ----------------------------
    @Override
    public void onPositionSelected(int count) {
        // Mensagens não lidas
        runOnUiThread(() -> updateMessagesBadge(count));
    }

    /**
     * Both count callbacks move to the UI thread before touching a badge, whatever thread calls
     * them.
     */
    @Override
    public void setNotificationsCount(int count, boolean started) {
        // Notificações não lidas
        runOnUiThread(() -> updateNotificationsBadge(count));
    }

    /**
     * Turns the toolbar's up arrow and home icon on or off together, and does nothing when there
     * is no action bar.
     */
    public void setActionBarVisible(boolean visible) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);

            actionBar.setDisplayShowHomeEnabled(visible);
        }
    }
}
