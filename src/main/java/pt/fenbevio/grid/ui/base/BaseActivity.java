/*
 * Shared base for the app's activities. It obtains the Firebase Analytics instance on create and
 * offers helpers to hide the soft keyboard, swap fragments in a container, and show long snackbars
 * with white text. Both fragment helpers end in replaceFragment, which fragments derived from
 * BaseFragment also call through their host activity.
 */
package pt.fenbevio.grid.ui.base;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import pt.fenbevio.esp2000.R;

public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(this);

    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // A view not attached to a window has no window token, so when nothing has focus the hide
        // call below is skipped.
        if (view == null)
            view = new View(this);
        IBinder windowToken = view.getWindowToken();
        if (windowToken != null && imm != null)
            imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Replaces the container's fragment without a back stack entry, so Back does not return to the
     * replaced fragment.
     */
    protected void showFragment(Fragment fragment, int containerId, String tag) {
        showFragmentAddToBackStack(fragment, containerId, tag, false);
    }

    protected void showFragmentAddToBackStack(Fragment fragment, int containerId, String tag, boolean addToBackStack) {
        replaceFragment(fragment, containerId, tag, addToBackStack, false);
    }

    /**
     * A null fragment is ignored. When now is true, pending transactions run first, so the lookup
     * below sees earlier commits. The back stack entry also needs a non-empty tag, and commit()
     * applies the change asynchronously.
     */
    protected void replaceFragment(Fragment newFragment, int containerId, String tag, boolean addToBackstack, boolean now) {
        if (newFragment == null) return;


        FragmentManager fragmentManager = getSupportFragmentManager();
        if (now) {
            fragmentManager.executePendingTransactions();
        }

        String tagFragment = null;
        Fragment f = fragmentManager.findFragmentById(containerId);
        if (f != null) {
            tagFragment = f.getTag();
        }

        // Once the first commit has run, a second call with the tag "WebViewFragment" while that
        // fragment fills the container returns here instead of adding another page.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tagFragment) && tag.equals(tagFragment)) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId, newFragment, tag);

        if (addToBackstack && !TextUtils.isEmpty(tag)) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    /**
     * Only the text colour is set; the snackbar keeps its default background.
     */
    protected void showSnackbarError(View view, CharSequence msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);

        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));

        snackbar.show();
    }

    /**
     * backgroundColorResId must be a colour resource; it is resolved through this activity.
     */
    public void showSnackbar(View view, CharSequence msg, int backgroundColorResId) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));

        snackbar.show();
    }

}
