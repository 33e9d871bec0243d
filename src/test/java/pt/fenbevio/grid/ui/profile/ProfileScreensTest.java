/*
 * Exercises the profile screen, the more options list and the notification settings of a signed-in
 * MainActivity, reading results both from the views and from the server's JSON state. Before each
 * test the training, bookings, chat and access log groups are disabled in the server config, which
 * gives the bottom navigation the profile and more options tabs. The test then signs in and keeps
 * the controller, which the @After tears down before stopping the app. Helpers tap tabs, find
 * dialogs by fragment tag, type into the input dialog, and read the snackbar, picture widths and
 * served files. With these, each test waits for a state change and then compares the view with the
 * server.
 */
package pt.fenbevio.grid.ui.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static pt.fenbevio.grid.StandInApp.waitFor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.StandInApp;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.ui.MainActivity;
import pt.fenbevio.grid.ui.login.LoginActivity;

/**
 * The profile and notification settings, from the app's start against the API stand-in: the
 * club's menu gives the bottom navigation the profile and more options tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Recreated in signIn before each test, so no server state carries over between tests.
     */
    private StandInApp app;
    /**
     * Kept so signOut can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void signIn() {
        app = new StandInApp();
        // The config object sits under config.config in the server state; it is changed before
        // signIn so the app loads the altered config.
        JsonObject config = app.server.state().getAsJsonObject("config").getAsJsonObject("config");
        for (String group : new String[]{"training", "bookings", "chat", "accessLog"}) {
            config.getAsJsonObject(group).addProperty("enabled", false);
        }
        controller = app.signIn();
        main = controller.get();
    }

    @After
    public void signOut() throws Exception {
        // The activity is taken through its lifecycle to destruction before the app is stopped.
        controller.pause().stop().destroy();
        app.stop();
    }

    /** Taps a bottom navigation item and waits for the screen with this tag on top. */
    private Fragment tab(int itemId, String tag) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        return shown(tag);
    }

    private Fragment shown(String tag) {
        return StandInApp.shown(main, tag);
    }

    private void openProfile() {
        // Item id 5 is the profile tab in this configuration; waiting for the name means the
        // server's profile has reached the view.
        tab(5, "ProfileSimpleFragment");
        waitFor(() -> "Ana Martins".contentEquals(text(R.id.profile_name_text)));
    }

    private CharSequence text(int id) {
        View view = main.findViewById(id);
        // Returns "" when the view is absent, so waits can poll before the screen is inflated.
        return view == null ? "" : ((TextView) view).getText();
    }

    private JsonObject serverProfile() {
        return app.server.state().getAsJsonObject("profile");
    }

    /** The text of the snackbar shown last, "" if none. */
    private String snackbar() {
        // Searched from the decor view, so the bar is found wherever in the window it was
        // attached.
        View bar = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : ((TextView) bar).getText().toString();
    }

    private AlertDialog dialog(String tag) {
        // Idling the main looper first lets a pending dialog transaction commit before the lookup
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the assertion message, so a failure names the missing dialog.
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private void type(String text, int button) {
        AlertDialog input = dialog("InputDialog");
        ((EditText) ((ViewGroup) input.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        input.getButton(button).performClick();
        // Idles again so the click's effects are posted before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choosePictureOption(int option) {
        main.findViewById(R.id.profile_picture).performClick();
        AlertDialog options = dialog("ConfirmDialog");
        // The option is a row of the dialog's list: the tests use 0 for the camera, 1 for the
        // picker and 2 for removal.
        shadowOf(options.getListView()).performItemClick(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's picture: a PNG of size x size pixels. */
    private static byte[] png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Content does not matter; the size lets the shown bitmap's width tell which picture is
        // displayed, for example 24 for the camera shot and 32 for the picked one.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private byte[] served(String address) throws Exception {
        // Downloads from the address the profile stores, so the bytes compared are the ones the
        // server actually serves.
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The width of the bitmap the profile picture shows (the placeholder is 48 pixels wide). */
    private int pictureWidth() {
        return bitmapWidth(R.id.profile_picture);
    }

    private int bitmapWidth(int imageId) {
        Drawable shown = ((ImageView) main.findViewById(imageId)).getDrawable();
        // Any non-bitmap drawable counts as width 0, so a wait for a given width keeps waiting
        // while a shape or nothing is shown.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    /** Waits for the upload of picture: stored, served at the profile's photo address and shown. */
    private void awaitUploaded(String before, byte[] picture, int width) throws Exception {
        // The stored photo address is compared with the old one to know that a new upload was
        // recorded.
        waitFor(() -> !before.equals(serverProfile().get("foto").getAsString()));
        assertArrayEquals(picture, served(serverProfile().get("foto").getAsString()));
        // Both conditions sit in one wait, since the bitmap and the snackbar may update at
        // different times.
        waitFor(() -> pictureWidth() == width && snackbar().equals(main.getString(R.string.profile_change_success)));
    }

    /** Lays the more options list out and returns its rows. */
    private RecyclerView moreOptions() {
        RecyclerView options = main.findViewById(R.id.recycler_view);
        // Laying the list out creates its child views, so getChildAt can reach them.
        StandInApp.rows(options);
        return options;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Drawable icon(RecyclerView options, int row) {
        // row is a child index, so it matches the adapter position only while the rows are laid
        // out from the top.
        return ((ImageView) options.getChildAt(row).findViewById(R.id.more_options_icon)).getDrawable();
    }

    @Test
    public void moreOptionsShowsTheItemsWithTheirIconsAndTheHeaderOpensTheProfile() {
        tab(8, "MoreOptionsFragment");
        RecyclerView options = moreOptions();
        // Ten rows are laid out; the first and last titles fix the order.
        assertEquals(10, options.getChildCount());
        assertEquals("Avaliações", text(options.getChildAt(0), R.id.more_options_title));
        assertEquals("Regulamento", text(options.getChildAt(9), R.id.more_options_title));
        // local drawables up to id 20, the server's menu21.jpg for id 21; a failed load would
        // leave the error placeholder (a shape)
        waitFor(() -> {
            // Fetches the list again on each check, because a new layout may replace the child
            // views.
            for (int row = 0; row < 10; row++) {
                if (!(icon(moreOptions(), row) instanceof BitmapDrawable)) return false;
            }
            return true;
        });

        // the header shows the profile last loaded: none before the profile screen was opened
        assertEquals("", text(R.id.profile_name).toString());
        // Opening the profile from the header loads it, and going back then shows the header
        // updated with that profile.
        main.findViewById(R.id.profile_button).performClick();
        shown("ProfileSimpleFragment");
        waitFor(() -> "Ana Martins".contentEquals(text(R.id.profile_name_text)));
        main.onBackPressed();
        shown("MoreOptionsFragment");
        // Width 16 is the served profile picture, the same width the profile screen waits for.
        waitFor(() -> "Ana Martins".contentEquals(text(R.id.profile_name)) && bitmapWidth(R.id.profile_image) == 16);
    }

    @Test
    public void eachKindOfItemOpensItsScreen() {
        tab(8, "MoreOptionsFragment");
        // Each pair is a row index and the tag of the screen it should open; rows 0 and 9 are web
        // pages.
        String[][] rows = {{"0", "WebViewFragment"}, {"2", "AccessLogFragment"}, {"3", "AbsenceListFragment"},
                {"7", "SchoolCalendarFragment"}, {"8", "ConfigsFragment"}, {"9", "WebViewFragment"}};
        for (String[] row : rows) {
            moreOptions().getChildAt(Integer.parseInt(row[0])).performClick();
            Fragment opened = shown(row[1]);
            if (row[0].equals("0") || row[0].equals("9")) {
                String page = row[0].equals("0") ? "avaliacoes" : "menu21";
                // Web rows open a server page with the session hash appended as a query parameter.
                assertEquals(app.server.baseUrl() + page + "?hash=" + AuthManager.getInstance().getHash(),
                        opened.requireArguments().getString("webview_url"));
            }
            // Back returns to the list before the next row is tapped, and the rows are fetched
            // again for each tap.
            main.onBackPressed();
            shown("MoreOptionsFragment");
        }
    }

    @Test
    public void profileShowsTheServersProfileAndOfflineTheCachedOne() {
        openProfile();
        assertEquals("member@example.com", text(R.id.profile_mail).toString());
        assertEquals("912345678", text(R.id.profile_phone).toString());
        // 16 is the width of the picture the server holds for this profile.
        waitFor(() -> pictureWidth() == 16);
        // a bottom navigation tab stays a root screen
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());

        // With no active network, the reopened profile must show the cached name that openProfile
        // waits for, not the one changed on the server.
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        serverProfile().addProperty("nome", "Changed while offline");
        // Switching to tab 1 and back builds the profile screen again, forcing a new load.
        tab(1, "dashboard");
        openProfile();
    }

    @Test
    public void emailAndPhoneEditsAreStoredShownAndCancelChangesNothing() {
        openProfile();

        main.findViewById(R.id.profile_mail_edit).performClick();
        // The positive button stores the edit; the wait checks both the server field and the view.
        type("ana@example.com", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "ana@example.com".equals(serverProfile().get("email").getAsString())
                && "ana@example.com".contentEquals(text(R.id.profile_mail)));
        waitFor(() -> snackbar().equals(main.getString(R.string.profile_change_success)));

        main.findViewById(R.id.profile_phone_edit).performClick();
        // The negative button cancels, so neither the server nor the view changes; this is checked
        // without waiting.
        type("000", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("912345678", serverProfile().get("telemovel").getAsString());
        assertEquals("912345678", text(R.id.profile_phone).toString());

        main.findViewById(R.id.profile_phone_edit).performClick();
        type("961111111", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "961111111".equals(serverProfile().get("telemovel").getAsString())
                && "961111111".contentEquals(text(R.id.profile_phone)));
    }

    @Test
    public void cameraAndPickedPhotosAreUploadedShownAndServedAndRemoveShowsThePlaceholder() throws Exception {
        openProfile();
        // The server's picture must show first, so a width of 24 later clearly means the new
        // photo.
        waitFor(() -> pictureWidth() == 16);
        // The capture option needs an activity that handles the capture intent and the
        // FileProvider the photo is written through.
        installCamera();

        choosePictureOption(0);
        // The capture intent carries its output address in EXTRA_OUTPUT; the test writes the photo
        // there as a camera would.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        byte[] photo = png(24);
        try (OutputStream out = main.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // The result carries no data, so the app must read the photo from the address it supplied.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        awaitUploaded(serverProfile().get("foto").getAsString(), photo, 24);

        choosePictureOption(1);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // Picking from the gallery goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the picker answers with a document's content address
        File picked = new File(main.getCacheDir(), "documents/picked.png");
        // The parent folder must exist before writing; the provider then gives a content address
        // for the file.
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), png(32));
        Uri document = FileProvider.getUriForFile(main, "pt.fenbevio.esp2000.provider", picked);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        // Compared against the file's bytes as written, a picture 32 pixels wide.
        awaitUploaded(serverProfile().get("foto").getAsString(), Files.readAllBytes(picked.toPath()), 32);

        // Removal must leave the server alone: the stored address is kept and only the view falls
        // back to the 48-pixel placeholder.
        String stored = serverProfile().get("foto").getAsString();
        choosePictureOption(2);
        waitFor(() -> pictureWidth() == 48);
        assertEquals(stored, serverProfile().get("foto").getAsString());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws Exception {
        // A bare FragmentActivity hosts ProfileFragment, so only the fragment and its host are
        // recreated, without MainActivity's navigation.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.newInstance()).commitNow();
        installCamera();
        host.get().findViewById(R.id.profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options dialog is reached through ShadowDialog, because the dialog helper looks in
        // main's fragment manager and not this host's; row 0 takes a photo.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
        byte[] photo = png(24);
        // The address belongs to the FileProvider created in installCamera.
        try (OutputStream out = main.getContentResolver().openOutputStream(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }

        String before = serverProfile().get("foto").getAsString();
        // Recreating between the capture and its result means the new fragment instance must still
        // know where the photo was written.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is delivered with the request code of the original launch to the recreated
        // activity.
        shadowOf(host.get()).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> !before.equals(serverProfile().get("foto").getAsString()));
        assertArrayEquals(photo, served(serverProfile().get("foto").getAsString()));
        // The host is torn down here, because signOut only handles main's controller.
        host.pause().stop().destroy();
    }

    /** A camera app, and the manifest's FileProvider, which the camera writes through. */
    private void installCamera() {
        // A camera component that exists only in the package manager shadow, registered so the
        // capture intent resolves.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, captures);
        // Creates the FileProvider from the manifest's entry for this authority, with its
        // meta-data, so content addresses map to files.
        Robolectric.buildContentProvider(FileProvider.class).create(main.getPackageManager()
                .resolveContentProvider("pt.fenbevio.esp2000.provider", PackageManager.GET_META_DATA));
    }

    @Test
    public void notificationSwitchesFollowTheProfileAndAToggleIsStored() {
        // a setting the server never set is off (the column is nullable)
        serverProfile().remove("notificacao2");
        // Row 8 of more options opens the settings.
        tab(8, "MoreOptionsFragment");
        moreOptions().getChildAt(8).performClick();
        shown("ConfigsFragment");
        SwitchCompat first = main.findViewById(R.id.profile_notification_1);
        SwitchCompat second = main.findViewById(R.id.profile_notification_2);
        SwitchCompat third = main.findViewById(R.id.profile_notification_3);
        // Waits on the first switch because the profile arrives after the screen; the other two
        // are then read directly.
        waitFor(first::isChecked);
        assertEquals(false, second.isChecked());
        assertEquals(true, third.isChecked());

        second.performClick();
        // String.valueOf turns a missing field into "null" instead of throwing, so the wait keeps
        // polling until the value is stored.
        waitFor(() -> String.valueOf(serverProfile().get("notificacao2")).equals("true"));
        waitFor(() -> snackbar().equals(main.getString(R.string.profile_change_success)));
    }

    @Test
    public void signOutClearsTheSessionAndTheLocalDataAndShowsTheSignIn() {
        openProfile();
        // A profile must be cached before sign-out, or the null check afterwards would prove
        // nothing.
        assertNotNull(AuthManager.getInstance().getProfile());

        main.findViewById(R.id.profile_logout).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StandInApp.nextStarted(LoginActivity.class);
        assertEquals("", AuthManager.getInstance().getHash());
        // Sign-out clears both the hash and the cached profile.
        assertEquals(null, AuthManager.getInstance().getProfile());
    }
}
