/*
 * Drives the WebViewFragment inside FullscreenActivity under Robolectric. open() launches the
 * activity for one URL, lets the main looper settle, and keeps the fragment's root view and
 * WebView. Each test then feeds WebViewClient callbacks into that WebView by hand and checks one
 * of these: which of four sibling views is visible, the requested orientation, the cache mode, or
 * the screen that replaces the page. closeHost pauses, stops and destroys the activity after every
 * test.
 */
package pt.fenbevio.grid.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.FullscreenActivity;
import pt.fenbevio.grid.ui.docs.FullScreenDocumentFragment;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private static final String URL = "http://127.0.0.1:9/dashboard";

    private ActivityController<FullscreenActivity> host;
    private View page;
    private WebView web;

    /** The full-screen web page: the one screen that unlocks rotation. */
    private void open() {
        host = Robolectric.buildActivity(FullscreenActivity.class,
                FullscreenActivity.createIntent(RuntimeEnvironment.getApplication(), URL, "Page")).setup();
        // Idling runs the fragment work posted during setup, so that findFragmentByTag can find
        // the fragment and its view.
        shadowOf(Looper.getMainLooper()).idle();
        page = host.get().getSupportFragmentManager().findFragmentByTag("WebViewFragment").requireView();
        web = page.findViewById(R.id.webView);
        // Fails here if the fragment did not start loading the URL passed in the intent.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    /**
     * Returns the resource entry names of the visible views among the four, separated by spaces,
     * such as "state_loading" right after open(), or an empty string if none is visible.
     */
    private String visible() {
        StringBuilder names = new StringBuilder();
        for (int id : new int[]{R.id.webView, R.id.state_loading, R.id.state_no_network, R.id.state_error}) {
            View v = page.findViewById(id);
            if (v.getVisibility() == View.VISIBLE) names.append(v.getResources().getResourceEntryName(id)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void pageShowsLoadingThenThePageAndRotatesFreelyWhileShown() {
        open();
        assertEquals("state_loading", visible());
        // Robolectric never loads the page, so the test calls onPageFinished itself to end the
        // loading state.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals("webView", visible());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, host.get().getRequestedOrientation());
        // Pausing must give back the unspecified orientation; resuming afterwards leaves the
        // activity resumed, as closeHost expects.
        host.pause();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.get().getRequestedOrientation());
        host.resume();
    }

    @Test
    public void withTheNetworkDownAFailedPageShowsNoNetworkFromTheCache() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at start, the test expects the fragment to open in the
        // cache-first mode checked below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error is reported before onPageFinished, so finishing the load must show the
        // no-network state instead of the page.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", URL);
        client.onPageFinished(web, URL);
        assertEquals("state_no_network", visible());
    }

    @Test
    public void exportLinkOpensTheDocumentScreen() throws Exception {
        open();
        Uri export = Uri.parse(URL + "?act=export&id=3");
        // WebView calls shouldInterceptRequest off the main thread, so the test does the same.
        // join waits for that call, and the later idle runs what it posted to the main thread,
        // including the switch to the document screen.
        Thread io = new Thread(() -> shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return export; }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        io.start();
        io.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof FullScreenDocumentFragment);
    }
}
