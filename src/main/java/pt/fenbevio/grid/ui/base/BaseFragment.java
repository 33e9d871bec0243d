/*
 * Base for the app's fragments, reaching the host activity in two ways. Loading, title and
 * empty-state calls go through BaseFragmentListener, taken from the context in onAttach and
 * dropped in onDetach; navigation goes through BaseActivity.replaceFragment.
 * requestPermissionWithRationale asks for a permission, possibly after a rationale snackbar, and
 * handlePermissionResult turns the answer into a PermissionResult, offering app settings on
 * denial. observeKeyboard reports soft keyboard visibility from layout changes until the
 * fragment's view is destroyed.
 */
package pt.fenbevio.grid.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.material.snackbar.Snackbar;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;

public abstract class BaseFragment extends Fragment {

    private BaseFragmentListener listener;
    /**
     * Set to true before the user is sent to a permission dialog or to the settings screen;
     * nothing here resets it.
     */
    protected boolean permissionPending;
    protected String screenTitle;

    /**
     * Opens the app's details page in system settings, where a denied permission can be granted by
     * hand. The package name is fixed in code, so it must match the installed app.
     */
    private void openAppSettings(View view) {
        permissionPending = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "pt.fenbevio.esp2000", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void requestPermissionFromRationale(String permission, int permissionRequestCode, View view) {
        permissionPending = true;
        requestPermissions(new String[]{permission}, permissionRequestCode);
    }

    /**
     * Does nothing unless the host implements BaseFragmentListener and the fragment is attached;
     * the same holds for hideLoading.
     */
    protected void showLoading() {
        if (null != listener) {
            listener.showLoading();
        }
    }

    protected void hideLoading() {
        if (null != listener) {
            listener.hideLoading();
        }
    }

    /**
     * Replaces whatever the container holds and adds a back stack entry when tag is non-empty.
     */
    protected void addFragment(Fragment fragment, int containerId, String tag) {
        showFragmentInActivity(fragment, containerId, tag, true, false);
    }

    protected void showFragment(Fragment fragment, int containerId, String tag, boolean addToBackstack) {
        showFragmentInActivity(fragment, containerId, tag, addToBackstack, false);
    }

    /**
     * Works only when the host is a BaseActivity; otherwise nothing happens. showLoading runs even
     * when replaceFragment returned early for a same-tag fragment, so the screen shown next has to
     * hide it.
     */
    protected void showFragmentInActivity(Fragment fragment, int containerId, String tag, boolean addToBackstack, boolean now) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) activity;
            act.replaceFragment(fragment, containerId, tag, addToBackstack, now);
            showLoading();
        }
    }

    public enum PermissionResult {INTERRUPTED, GRANTED, DENIED}

    public interface BaseFragmentListener {
        void onEmptyState();

        void showLoading();

        void hideLoading();

        void showTitle(CharSequence screenTitle);
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial. In that case an
     * indefinite snackbar explains the request, and its OK action asks for the permission.
     * Otherwise the request goes out at once. Either way the answer arrives in
     * onRequestPermissionsResult with permissionRequestCode.
     */
    public void requestPermissionWithRationale(String permission, int rationale, int permissionRequestCode, View view) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            /** This is called if user has denied the permission before
             * In this case I am just asking the permission again with a RationaleSnackBar*/
            Logger.tag("BaseFragment").info("Displaying permission rationale to provide additional context.");

            showSnackbarAction(view, rationale, android.R.string.ok, v -> requestPermissionFromRationale(permission, permissionRequestCode, v));

        } else {
            /** Just ask for permission*/
            Logger.tag("BaseFragment").info("Requesting permission");
            requestPermissions(new String[]{permission}, permissionRequestCode);
        }
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    /**
     * Must run while the fragment's view exists, since getViewLifecycleOwner throws otherwise, and
     * while the fragment is attached. It watches the first child of the activity's content view,
     * not this fragment's view.
     */
    protected void observeKeyboard(View view, KeyboardListener keyboardListener) {
        final View contentChild = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int defaultKeyboardDp = 100;
            // The threshold is 148 dp on Lollipop and later, and 100 dp before.
            private final int minimumHeightDp = defaultKeyboardDp + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? 48 : 0);
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                // Example: at density 2.0, 148 dp gives a 296 px threshold. A root 1920 px high
                // with a visible frame from 0 to 1200 leaves 720 px hidden, which counts as the
                // keyboard being open.
                int keyboardThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minimumHeightDp, contentChild.getResources().getDisplayMetrics());

                // Get current visible screen frame
                contentChild.getWindowVisibleDisplayFrame(visibleFrame);

                // Get the difference between it and the root view container
                int heightDiff = contentChild.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

                // Check if new state equals to current state
                boolean currentState = heightDiff >= keyboardThreshold;
                // keyboardVisible starts false, so nothing is reported until the keyboard first
                // opens, and repeated layouts in the same state are ignored.
                if (currentState == keyboardVisible) {
                    Logger.tag("Keyboard state").info("Ignoring global layout change...");
                    return;
                }

                // Assign and process new state
                keyboardVisible = currentState;
                keyboardListener.onKeyboardVisibilityChanged(currentState);
            }
        };
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The activity's view outlives this fragment's: the listener goes with the fragment's view.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // Each call adds one listener, which lasts until this view lifecycle reaches
            // ON_DESTROY.
            if (event == Lifecycle.Event.ON_DESTROY) {
                contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    protected void setTitleRes(int resId) {
        // A resource id of 0 means no title, and the current title is left as it is.
        if (0 == resId) return;
        setTitle(getText(resId));
    }

    protected void setTitle(CharSequence text) {
        if (null != listener) {
            listener.showTitle(text);
        }
    }

    protected void showError(View view, CharSequence msg) {
        showSnackbarColored(view, msg, R.color.error_Color);
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or it is dismissed or
     * replaced.
     */
    protected void showSnackbarAction(View view, int msgId, int actionResId, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, getString(msgId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionResId), listener);
        snackbar.show();
    }

    public void showSnackbarColored(View view, CharSequence msg, int backgroundColorResId) {
        Context context = getContext();
        // Colours are resolved from the context, so once the fragment is detached nothing is
        // shown.
        if (context == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));
        snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));

        snackbar.show();
    }

    protected void showSuccess(View view, CharSequence msg) {
        showSnackbarColored(view, msg, R.color.success_Color);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements BaseFragmentListener; otherwise the
        // forwarding helpers stay silent.
        if (context instanceof BaseFragmentListener) {
            listener = (BaseFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The check uses getContext(), so the fragment must be attached.
     */
    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only grantResults[0] is read, which suits the single-permission requests sent above, and an
     * empty array means the dialog was cancelled. On denial the snackbar shows rationale as its
     * text and deniedMsg as its action label, and tapping the action opens app settings. Example:
     * {PERMISSION_DENIED} gives DENIED.
     */
    protected PermissionResult handlePermissionResult(View view, int[] grantResults, int rationale, int deniedMsg) {
        // We handle the user action with requesting a given permission here
        // In case the interaction has been interrupted, the grantResults array is empty.

        if (grantResults.length <= 0) {
            /** the interaction has been interrupted*/
            Logger.tag("BaseFragment").debug("onRequestPermissionsResult() User interaction was cancelled.");

            /** DO NOTHING*/
            return PermissionResult.INTERRUPTED;

            /** Check if the only required permission has been granted*/
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            /** Permission has been granted*/
            Logger.tag("BaseFragment").debug("onRequestPermissionsResult() Permission granted, updates requested, starting location updates");
            return PermissionResult.GRANTED;

            /** Permission is denied*/
        } else {
            /** Permission is denied */
            Logger.tag("BaseFragment").debug("onRequestPermissionsResult() permission denied");

            /** Show message*/
            showSnackbarAction(view, rationale, deniedMsg, v -> openAppSettings(v));

            return PermissionResult.DENIED;
        }
    }

    protected void setOrientation(int orientation) {
        getActivity().setRequestedOrientation(orientation);
    }

    protected void showEmptyState() {
        if (null != listener) {
            listener.onEmptyState();
        }
    }
}
