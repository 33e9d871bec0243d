/*
 * Shows one URL from the fragment arguments in a WebView and turns the outcome into a screen
 * state. onCreateView reads the arguments, and onViewCreated configures the WebView and calls
 * loadContent. The WebViewClient callbacks then record navigated URLs in loadedUrls and set
 * failedLoad when one of them errors. In onPageFinished they pick the state and the WebView's
 * visibility. Requests whose URL holds a document action open a full-screen document screen on
 * top. With rotation unlocked, onResume switches to sensor orientation, onPause restores the saved
 * one, and back press finishes the host activity.
 */
package pt.fenbevio.grid.ui.base;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;

import java.util.HashSet;
import java.util.Set;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.App;
import pt.fenbevio.grid.ui.docs.FullScreenDocumentFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.NetworkUtils;

public class WebViewFragment extends StatefulFragment {

    private WebView webView;

    private String url;

    /**
     * Read from the arguments in each onCreateView. isRootScreen picks hideLoading or showLoading
     * in onResume, offlineSupport lets loadContent go on while offline, and unlockRotation enables
     * sensor orientation and the back handler.
     */
    private boolean isRootScreen;
    private boolean offlineSupport;
    private boolean unlockRotation;

    /**
     * The orientation the activity requested before onResume switched to sensor, which is only set
     * when unlockRotation is true.
     */
    private int lockedOrientation;
    /**
     * URLs this fragment loaded or the WebView navigated to. Error callbacks mark a failure only
     * for these, so errors on other URLs leave failedLoad unchanged. Because the instance is
     * retained, the set keeps its entries across view recreations.
     */
    private Set<String> loadedUrls = new HashSet<>();
    /**
     * Reset at the start of each loadContent, set by the error callbacks, and read in
     * onPageFinished to choose between the page and an error state.
     */
    private boolean failedLoad;


    /**
     * Restores the orientation saved in onResume, and does nothing when rotation was never
     * unlocked.
     */
    private void applyLockedRotation() {
        if (unlockRotation) {
            Logger.tag("WebViewFragment").debug("applyLockedRotation() locking to: %s", lockedOrientation);
            setOrientation(lockedOrientation);
        }
    }

    private void configureWebView() {

        WebSettings settings = webView.getSettings();

        // Pinch zoom works while the on-screen zoom buttons stay hidden, and wide viewport with
        // overview mode fits the page width to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The application cache lives in the app's cache directory. File access stays on, while
        // file URLs may not read other files or other origins.
        settings.setAppCachePath(App.getInstance().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.tag("WebViewFragment").debug("onPageFinished() called with: url = [" + url + "]");

                // A failed load maps to STATE_ERROR when online and STATE_NO_NETWORK when offline,
                // and a good one to STATE_HAS_RESULTS. The WebView stays hidden on failure, so only
                // the state view shows.
                int viewState;
                if (failedLoad) {
                    viewState = NetworkUtils.isOnline() ? STATE_ERROR : STATE_NO_NETWORK;
                } else {
                    viewState = STATE_HAS_RESULTS;
                }

                showState(viewState);
                webView.setVisibility(failedLoad ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Logger.tag("WebViewFragment")
                        .debug("onReceivedError() called with: " +
                                "errorCode = [" + errorCode + "], " +
                                "description = [" + description + "], " +
                                "failingUrl = [" + failingUrl + "]");

                // only failures of pages this fragment navigated to mark the load as failed
                if (errorCode < 0) {
                    // The outer check keeps to WebViewClient's ERROR_* constants, which are all
                    // negative. The set lookup needs failingUrl to equal a recorded string
                    // exactly.
                    if (loadedUrls.contains(failingUrl)) {
                        failedLoad = true;
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.tag("WebViewFragment").debug("onReceivedHttpError() called with: request = [" + request.getUrl() + "], errorStatusCode = [" + errorResponse.getStatusCode() + "]");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // An HTTP error status, for example 404 or 500, on a recorded URL marks the
                    // load as failed. onPageFinished then hides the WebView in favour of the error
                    // state.
                    if (loadedUrls.contains(request.getUrl().toString())) {
                        failedLoad = true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                Logger.tag("WebViewFragment").debug("shouldOverrideUrlLoading() called with: request = [" + url + "]");

                // Recording the target before returning lets a later error on it count as a failed
                // load. Returning super's result lets the WebView load the URL itself.
                loadedUrls.add(url.toString());

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Runs for every resource request. Since super's response is returned, the
                    // WebView still fetches the resource normally, so a document URL is both
                    // loaded here and opened in the document screen.
                    handleDocumentUrl(request.getUrl().toString());
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.tag("WebViewFragment").debug("shouldOverrideUrlLoading() called with: request = [" + url + "]");

                // Same recording as the request-based overload, for the string-based callback.
                loadedUrls.add(url);

                return super.shouldOverrideUrlLoading(view, url);
            }

            private void handleDocumentUrl(String url) {
                // Substring match anywhere in the URL, so both "...?act=export&id=3" and
                // "...&act=imprime" match. The document screen is always given the type "pdf".
                boolean isDocumentUrl = url.contains("act=export") || url.contains("act=imprime");
                if (isDocumentUrl) {
                    // Called on the WebView's I/O thread: the screen is opened on the main thread.
                    webView.post(() -> addFragment(FullScreenDocumentFragment.newInstance(url, "pdf"), R.id.container, "FullScreenDocumentFrag"));
                }
            }

        });
    }

    private void loadContent() {

        // Cleared first so a failure from an earlier load cannot carry over into this one.
        failedLoad = false;

        // An empty or absent URL argument shows STATE_ERROR and never touches the WebView.
        if (TextUtils.isEmpty(url)) {
            showState(STATE_ERROR);
            return;
        }

        // Offline without offline support stops here. With support, the load goes on against the
        // cache.
        if (!NetworkUtils.isOnline() && !offlineSupport) {
            showState(STATE_NO_NETWORK);
            return;
        }

        // When offline, cached copies are used first and the network only on a cache miss.
        if (!NetworkUtils.isOnline()) {
            // Online loads keep the WebView's current cache mode, and this mode is not reset later
            // for this WebView.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.loadUrl(url);
        // STATE_LOADING stays until onPageFinished replaces it.
        showState(STATE_LOADING);
    }

    /**
     * Resolves the title string resource at once through the application instance. Rotation stays
     * locked.
     */
    public static WebViewFragment newInstance(String url, int title, boolean isRootScreen, boolean offlineSupport) {
        return buildInstance(url, App.getInstance().getString(title), isRootScreen, offlineSupport, false);
    }

    public static WebViewFragment newInstance(String url, String title) {
        return buildInstance(url, title, false, true, false);
    }

    public static WebViewFragment newInstance(String url, String title, boolean unlockRotation) {
        return buildInstance(url, title, false, true, unlockRotation);
    }

    /**
     * Packs every option into the arguments bundle that onCreateView reads back under the same
     * keys.
     */
    private static WebViewFragment buildInstance(String url, String title, boolean isRootScreen, boolean offlineSupport, boolean unlockRotation) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        args.putString("webview_title", title);
        args.putBoolean("is_root_screen", isRootScreen);
        args.putBoolean("offline_support", offlineSupport);
        args.putBoolean("unlock_rotation", unlockRotation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Retaining the instance keeps fields such as loadedUrls and lockedOrientation across
        // configuration changes, while the view and WebView are rebuilt.
        setRetainInstance(true);

        webView = view.findViewById(R.id.webView);

        // A missing URL falls back to an empty string, which loadContent turns into STATE_ERROR. A
        // missing title falls back to the app name.
        url = BundleUtils.getString(getArguments(), "webview_url", "");
        screenTitle = BundleUtils.getString(getArguments(), "webview_title", getString(R.string.app_name));
        isRootScreen = BundleUtils.getBoolean(getArguments(), "is_root_screen", false);
        offlineSupport = BundleUtils.getBoolean(getArguments(), "offline_support", false);
        unlockRotation = BundleUtils.getBoolean(getArguments(), "unlock_rotation", false);

        // The start URL is recorded so that its own errors count as a failed load.
        loadedUrls.add(url);

        Logger.tag("WebViewFragment").debug("onCreateView() called with: url = [" + url + "]");

        if (unlockRotation) {
            // Bound to this fragment's lifecycle, so the callback only acts while the fragment is
            // started. Back then closes the whole activity.
            getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

                @Override
                public void handleOnBackPressed() {
                    getActivity().finish();
                }
            });
        }

        return view;
    }

    @Override
    public void onPause() {
        applyLockedRotation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(screenTitle);
        // Unlocked rotation follows the sensor while shown; onPause restores the orientation kept here.
        if (unlockRotation) {
            // Example: a portrait-locked activity saves SCREEN_ORIENTATION_PORTRAIT here, rotates
            // with the sensor while shown, and is set back to portrait in onPause.
            lockedOrientation = getActivity().getRequestedOrientation();
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        if (isRootScreen) {
            hideLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The client must be in place before loadContent starts the load, or the first page's
        // callbacks would be missed. The WebView stays hidden until onPageFinished decides.
        configureWebView();
        webView.setVisibility(View.GONE);

        loadContent();
    }
}
