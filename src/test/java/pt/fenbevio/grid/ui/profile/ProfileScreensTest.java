package pt.fenbevio.grid.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.concurrent.FutureTask;
import javax.imageio.ImageIO;
import pt.fenbevio.grid.common.AppExecutors;
import static org.junit.Assert.assertArrayEquals;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.data.source.local.GridDatabase;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.remote.api.RemoteDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.ui.base.BaseActivity;
import pt.fenbevio.grid.ui.base.BaseFragment;
import pt.fenbevio.grid.ui.menu.ConfigsFragment;
import stubserver.ApiServer;

/**
 * The profile and notification settings screens, signed in against the API stand-in, each hosted
 * the way its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /** Stands in for MainActivity: the container, sub-screen mode and the title. */
    public static class Host extends BaseActivity implements BaseFragment.BaseFragmentListener {
        boolean subScreen;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            setContentView(container);
        }

        void open(Fragment fragment, String tag, boolean backStack) {
            showFragmentAddToBackStack(fragment, R.id.container, tag, backStack);
        }

        @Override public void onEmptyState() { }
        @Override public void showLoading() { subScreen = true; }
        @Override public void hideLoading() { subScreen = false; }
        @Override public void showTitle(CharSequence screenTitle) { }
    }

    private ApiServer server;
    private Host host;

    @Before
    public void startStandIn() throws Exception {
        server = ApiServer.start(0);
        // the manifest's Picasso provider, which Robolectric does not create by itself
        Robolectric.setupContentProvider(PicassoProvider.class, "pt.fenbevio.esp2000.com.squareup.picasso");
        App.getInstance().getSharedPreferences("gridprefs", 0).edit().putString("base_url", server.baseUrl()).commit();
        signIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void stopStandIn() throws Exception {
        server.stop();
        // after the disk work still queued (the sign-out clears the tables)
        FutureTask<Void> close = new FutureTask<>(() -> GridDatabase.getDefaultInstance().close(), null);
        AppExecutors.getInstance().diskIO().execute(close);
        close.get();
        for (Class<?> c : new Class<?>[]{RemoteDataSource.class, GridRepository.class, LocalDataSource.class, GridDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void signIn() {
        boolean[] done = {false};
        AuthManager.getInstance().login("member@example.com", "grid2000", new AuthCallback() {
            @Override public void onAuth(ResponseAuth response) {
                ConfigManager.getInstance().refreshConfig(new ConfigCallback() {
                    @Override public void onConfig(AppConfig config) { done[0] = true; }
                    @Override public void onError(ApiError apiError) { }
                });
            }
            @Override public void onError(ApiError apiError) { }
        });
        await(() -> done[0]);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock moves too, for the delayed work of the image loaders' threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private ProfileFragment openProfile(boolean backStack) {
        ProfileFragment profile = ProfileFragment.newInstance();
        host.open(profile, "ProfileSimpleFragment", backStack);
        await(() -> "Ana Martins".contentEquals(text(R.id.profile_name_text)));
        return profile;
    }

    private CharSequence text(int id) {
        View view = host.findViewById(id);
        return view == null ? "" : ((TextView) view).getText();
    }

    private JsonObject serverProfile() {
        return server.state().getAsJsonObject("profile");
    }

    /** The text of the snackbar shown last, "" if none. */
    private String snackbar() {
        View bar = host.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : ((TextView) bar).getText().toString();
    }

    private AlertDialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private void type(String text, int button) {
        AlertDialog input = dialog("InputDialog");
        ((EditText) ((ViewGroup) input.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        input.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choosePictureOption(int option) {
        host.findViewById(R.id.profile_picture).performClick();
        AlertDialog options = dialog("ConfirmDialog");
        shadowOf(options.getListView()).performItemClick(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's picture: a PNG of size x size pixels. */
    private static byte[] png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private byte[] served(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The width of the bitmap the profile picture shows (the placeholder is 48 pixels wide). */
    private int pictureWidth() {
        Drawable shown = ((ImageView) host.findViewById(R.id.profile_picture)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    /** Waits for the upload of picture: stored, served at the profile's photo address and shown. */
    private void awaitUploaded(String before, byte[] picture, int width) throws Exception {
        await(() -> !before.equals(serverProfile().get("foto").getAsString()));
        assertArrayEquals(picture, served(serverProfile().get("foto").getAsString()));
        await(() -> pictureWidth() == width && snackbar().equals(host.getString(R.string.profile_change_success)));
    }

    @Test
    public void profileShowsTheServersProfileAndOfflineTheCachedOne() throws Exception {
        openProfile(false);
        assertEquals("member@example.com", text(R.id.profile_mail).toString());
        assertEquals("912345678", text(R.id.profile_phone).toString());
        await(() -> pictureWidth() == 16);
        // from the bottom navigation it stays a root screen
        assertEquals(false, host.subScreen);

        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        serverProfile().addProperty("nome", "Changed while offline");
        Host offline = Robolectric.buildActivity(Host.class).setup().get();
        host = offline;
        openProfile(true);
        assertEquals(true, host.subScreen);
    }

    @Test
    public void emailAndPhoneEditsAreStoredShownAndCancelChangesNothing() throws Exception {
        openProfile(false);

        host.findViewById(R.id.profile_mail_edit).performClick();
        type("ana@example.com", AlertDialog.BUTTON_POSITIVE);
        await(() -> "ana@example.com".equals(serverProfile().get("email").getAsString())
                && "ana@example.com".contentEquals(text(R.id.profile_mail)));
        await(() -> snackbar().equals(host.getString(R.string.profile_change_success)));

        host.findViewById(R.id.profile_phone_edit).performClick();
        type("000", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("912345678", serverProfile().get("telemovel").getAsString());
        assertEquals("912345678", text(R.id.profile_phone).toString());

        host.findViewById(R.id.profile_phone_edit).performClick();
        type("961111111", AlertDialog.BUTTON_POSITIVE);
        await(() -> "961111111".equals(serverProfile().get("telemovel").getAsString())
                && "961111111".contentEquals(text(R.id.profile_phone)));
    }

    @Test
    public void cameraAndPickedPhotosAreUploadedShownAndServedAndRemoveShowsThePlaceholder() throws Exception {
        openProfile(false);
        await(() -> pictureWidth() == 16);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter captures = new IntentFilter(capture.getAction());
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(camera, captures);
        // the manifest's FileProvider, which the camera writes through
        Robolectric.buildContentProvider(FileProvider.class).create(host.getPackageManager()
                .resolveContentProvider("pt.fenbevio.esp2000.provider", PackageManager.GET_META_DATA));

        choosePictureOption(0);
        capture = shadowOf(host).getNextStartedActivityForResult().intent;
        byte[] photo = png(24);
        try (OutputStream out = host.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        awaitUploaded(serverProfile().get("foto").getAsString(), photo, 24);

        choosePictureOption(1);
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the picker answers with a document's content address
        File picked = new File(host.getCacheDir(), "documents/picked.png");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), png(32));
        Uri document = FileProvider.getUriForFile(host, "pt.fenbevio.esp2000.provider", picked);
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        awaitUploaded(serverProfile().get("foto").getAsString(), Files.readAllBytes(picked.toPath()), 32);

        String stored = serverProfile().get("foto").getAsString();
        choosePictureOption(2);
        await(() -> pictureWidth() == 48);
        assertEquals(stored, serverProfile().get("foto").getAsString());
    }

    @Test
    public void notificationSwitchesFollowTheProfileAndATogglesIsStored() {
        ConfigsFragment configs = ConfigsFragment.newInstance();
        host.open(configs, "ConfigsFragment", true);
        SwitchCompat[] switches = new SwitchCompat[3];
        await(() -> {
            switches[0] = host.findViewById(R.id.profile_notification_1);
            return switches[0] != null && switches[0].isChecked();
        });
        switches[1] = host.findViewById(R.id.profile_notification_2);
        switches[2] = host.findViewById(R.id.profile_notification_3);
        assertEquals(false, switches[1].isChecked());
        assertEquals(true, switches[2].isChecked());

        switches[1].performClick();
        await(() -> serverProfile().get("notificacao2").getAsBoolean());
        await(() -> snackbar().equals(host.getString(R.string.profile_change_success)));
    }

    @Test
    public void signOutClearsTheSessionAndTheLocalDataAndShowsTheSignIn() {
        openProfile(false);
        assertNotNull(AuthManager.getInstance().getProfile());

        host.findViewById(R.id.profile_logout).performClick();
        Intent[] start = {null};
        await(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("pt.fenbevio.grid.ui.login.LoginActivity", start[0].getComponent().getClassName());
        assertEquals("", AuthManager.getInstance().getHash());
        assertEquals(null, AuthManager.getInstance().getProfile());
    }
}
