/*
 * Covers two pieces of the base UI layer on a bare FragmentActivity. First, the
 * include_screen_state layout, bound through data binding to a BaseViewModel's stateLiveData, must
 * show one child view per LoadState. Second, FragmentPagerAdapter must give a ViewPager2 new pages
 * after its list is cleared and refilled, and keep working when attached to a new pager. shown
 * turns the visible views into a string of resource entry names, so each expected state is one
 * comparison, and Page keeps what it shows in its arguments.
 */
package pt.fenbevio.grid.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.databinding.IncludeScreenStateBinding;
import pt.fenbevio.grid.ui.LoadState;

@RunWith(RobolectricTestRunner.class)
public class StateAndPagerTest {

    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = host.get();

    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    /**
     * Joins the entry names of the visible views in argument order, for example "state_root
     * state_loading", or an empty string when none is visible.
     */
    private static String shown(View... views) {
        StringBuilder names = new StringBuilder();
        for (View v : views) {
            if (v.getVisibility() == View.VISIBLE) names.append(v.getResources().getResourceEntryName(v.getId())).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void stateViewFollowsTheScreensLoadState() {
        // An empty anonymous subclass is enough to use the model's own state handling.
        BaseViewModel model = new BaseViewModel() {};
        View view = LayoutInflater.from(activity).inflate(R.layout.include_screen_state, null);
        IncludeScreenStateBinding binding = IncludeScreenStateBinding.bind(view);
        // observeForever needs no lifecycle owner; executePendingBindings applies each state at
        // once so the checks right after see it.
        model.stateLiveData.observeForever(state -> {
            binding.setState(state);
            binding.executePendingBindings();
        });
        View[] views = {binding.stateRoot, binding.stateLoading, binding.stateNoNetwork, binding.stateNoResults, binding.stateError};

        // setValue applies at once; the post methods below need the main looper idled first.
        model.stateLiveData.setValue(LoadState.LOADING);
        assertEquals("state_root state_loading", shown(views));
        // An empty list leads to the no-results view.
        model.postListState(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state_root state_no_results", shown(views));
        // As asserted, ApiError(2) leads to the no-network view and ApiError(0) to the general
        // error view.
        model.postError(new ApiError(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state_root state_no_network", shown(views));
        model.postError(new ApiError(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state_root state_error", shown(views));
        List<String> rows = Collections.singletonList("row");
        // postListState returns the very list it was given; a non-empty list hides every state
        // view, the root included.
        assertSame(rows, model.postListState(rows));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown(views));
    }

    @Test
    public void pagerShowsNewPagesAfterReloadAndMovesToANewViewPager() {
        Fragment host = new Fragment();
        // The host is added first because the adapter works through its child fragment manager,
        // which needs an attached fragment.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(host);
        adapter.addFragment(Page.of("Mon"), "Mon");
        addPager(adapter);

        // A reload: the old page is cleared, a new one added, and the change announced so the
        // pager binds again.
        adapter.clearFragments();
        Page reloaded = Page.of("Tue");
        adapter.addFragment(reloaded, "Tue");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // each page the pager shows is a new one made from the added page's arguments
        Fragment shown = host.getChildFragmentManager().findFragmentByTag("f" + adapter.getItemId(0));
        assertNotSame(reloaded, shown);
        assertEquals("Tue", shown.requireArguments().getString("day"));
        // Only the new page remains; the Mon page was removed by the reload.
        assertEquals(1, host.getChildFragmentManager().getFragments().size());

        // the screen's view is rebuilt: the same adapter goes to a new ViewPager2
        ViewPager2 newPager = addPager(adapter);
        // The page's view sits three levels below the pager, so finding newPager there shows the
        // page moved into the new pager.
        assertSame(newPager, shown.requireView().getParent().getParent().getParent());
    }

    /** A page as the screens make them: what it shows is in its arguments. */
    public static class Page extends Fragment {
        /**
         * The no-argument constructor lets the page be created again from its arguments; it
         * inflates include_screen_state.
         */
        public Page() {
            super(R.layout.include_screen_state);
        }

        static Page of(String day) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putString("day", day);
            page.setArguments(args);
            return page;
        }
    }

    /**
     * Each call replaces the activity's content with a new ViewPager2 and idles so the first page
     * is created.
     */
    private ViewPager2 addPager(FragmentPagerAdapter adapter) {
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }
}
