/*
 * Runs sign-in as a chain of callbacks. signIn validates the fields and calls AuthManager.login,
 * onAuth then asks ConfigManager for the configuration, and onConfig opens the main screen and
 * finishes this activity. onError serves both steps, so a failure at either point re-enables the
 * form with one message. Password recovery takes a separate path through the SessionListener
 * methods. setBusy locks both buttons while any request runs.
 */
package pt.fenbevio.grid.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.model.config.AppConfig;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;
import pt.fenbevio.grid.rx.callbacks.ConfigCallback;
import pt.fenbevio.grid.ui.MainActivity;
import pt.fenbevio.grid.ui.base.BaseActivity;

/**
 * The start screen: signs the member in and, once the server's menu configuration is fetched,
 * opens the main screen. With a stored session it opens the main screen at once. AuthManager
 * brings it back when the session ends.
 */
public class LoginActivity extends BaseActivity implements AuthCallback, ConfigCallback, AuthManager.SessionListener {

    private EditText emailInput;
    private EditText passwordInput;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty stored hash counts as a session. Returning before setContentView means no
        // layout, view fields or click listeners are set up for this instance.
        if (!TextUtils.isEmpty(AuthManager.getInstance().getHash())) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        progress = findViewById(R.id.login_progress);
        findViewById(R.id.login_button).setOnClickListener(v -> signIn());
        findViewById(R.id.login_recover).setOnClickListener(v -> recoverPassword());
    }

    private void openMain() {
        startActivity(MainActivity.createIntent(this));
        // finish removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    private void signIn() {
        // The email is trimmed, but the password is sent exactly as typed, including any spaces.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showMessage(R.string.login_missing_fields, R.color.error_Color);
            return;
        }
        // The busy state stays on until onConfig opens the main screen or onError turns it off.
        hideKeyboard();
        setBusy(true);
        AuthManager.getInstance().login(email, password, this);
    }

    private void recoverPassword() {
        String email = emailInput.getText().toString().trim();
        // Recovery needs only the email. Its result comes back through onSessionSuccess or
        // onSessionFailure, not onError.
        if (TextUtils.isEmpty(email)) {
            showMessage(R.string.login_missing_email, R.color.error_Color);
            return;
        }
        setBusy(true);
        AuthManager.getInstance().recoverPassword(email, this);
    }

    private void setBusy(boolean busy) {
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_button).setEnabled(!busy);
        findViewById(R.id.login_recover).setEnabled(!busy);
    }

    private void showMessage(int msgId, int colorId) {
        showSnackbar(findViewById(R.id.login_root), getString(msgId), colorId);
    }

    /**
     * Signed in: the bottom menus come from the server's configuration, so it is fetched first.
     */
    @Override
    public void onAuth(ResponseAuth response) {
        // Touches no views, so it needs no switch to the UI thread. The form stays busy until
        // onConfig or onError answers.
        ConfigManager.getInstance().refreshConfig(this);
    }

    @Override
    public void onConfig(AppConfig response) {
        // Posted to the UI thread, like every other result here, before the screen is left.
        runOnUiThread(this::openMain);
    }

    /**
     * A failed sign-in or configuration fetch; the results of both arrive on a background thread.
     */
    @Override
    public void onError(ApiError apiError) {
        runOnUiThread(() -> {
            setBusy(false);
            // ApiError's network flag picks between the network message and the general sign-in
            // error.
            showMessage(apiError.isNetworkError() ? R.string.login_network_error : R.string.login_error, R.color.error_Color);
        });
    }

    @Override
    public void onSessionSuccess() {
        runOnUiThread(() -> {
            setBusy(false);
            showMessage(R.string.login_recover_success, R.color.success_Color);
        });
    }

    @Override
    public void onSessionFailure(ApiError error) {
        runOnUiThread(() -> {
            setBusy(false);
            // The same recovery error is shown whatever the ApiError holds; its details are not
            // used.
            showMessage(R.string.login_recover_error, R.color.error_Color);
        });
    }
}
