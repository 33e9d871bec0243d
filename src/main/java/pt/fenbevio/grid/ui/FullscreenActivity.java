/*
 * Full-screen host for a WebViewFragment. The URL and title arrive as intent extras built by
 * createIntent, and shortly after creation the action bar is hidden by a delayed runnable posted
 * on a handler.
 */
package pt.fenbevio.grid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.ui.base.BaseActivity;
import pt.fenbevio.grid.ui.base.WebViewFragment;

public class FullscreenActivity extends BaseActivity {

    /**
     * Created along with the activity, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * A single shared Runnable instance, which lets removeCallbacks cancel an earlier post of it.
     */
    private final Runnable hideRunnable = this::hideActionBar;

    public FullscreenActivity() {
    }

    /**
     * The action string is set but not read by this class; the two extras carry the page to show.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, FullscreenActivity.class);
        intent.setAction("chat_message");
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        return intent;
    }

    private void scheduleHide(int delayMillis) {
        // Limpa qualquer agendado antes (evita duplicados)
        handler.removeCallbacks(hideRunnable);
        // Agenda um novo
        handler.postDelayed(hideRunnable, delayMillis);
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // After the base call, the action bar is hidden 100 ms later and the page is loaded. A
        // missing URL becomes an empty string and a missing title becomes the app name.
        super.onPostCreate(savedInstanceState);

        // Ativar o timer para esconder a barra (ex: após 100ms)
        scheduleHide(100);

        // Carregar o fragmento
        showFragmentAddToBackStack(
                WebViewFragment.newInstance(
                        BundleUtils.getStringExtra(getIntent(), "webview_url", ""),
                        BundleUtils.getStringExtra(getIntent(), "webview_title", getString(R.string.app_name)),
                        true
                ),
                R.id.container,
                "WebViewFragment",
                true);
    }
}
