package pt.fenbevio.grid.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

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

    private static String shown(View... views) {
        StringBuilder names = new StringBuilder();
        for (View v : views) {
            if (v.getVisibility() == View.VISIBLE) names.append(v.getResources().getResourceEntryName(v.getId())).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void stateViewFollowsTheScreensLoadState() {
        BaseViewModel model = new BaseViewModel() {};
        View view = LayoutInflater.from(activity).inflate(R.layout.include_screen_state, null);
        IncludeScreenStateBinding binding = IncludeScreenStateBinding.bind(view);
        model.stateLiveData.observeForever(state -> {
            binding.setState(state);
            binding.executePendingBindings();
        });
        View[] views = {binding.stateRoot, binding.stateLoading, binding.stateNoNetwork, binding.stateNoResults, binding.stateError};

        model.stateLiveData.setValue(LoadState.LOADING);
        assertEquals("state_root state_loading", shown(views));
        model.postListState(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state_root state_no_results", shown(views));
        model.postError(new ApiError(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state_root state_no_network", shown(views));
        model.postError(new ApiError(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state_root state_error", shown(views));
        model.postListState(Collections.singletonList("row"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown(views));
    }

    @Test
    public void pagerShowsNewPagesAfterReloadAndMovesToANewViewPager() {
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(host);
        Fragment first = new Fragment(R.layout.include_screen_state);
        adapter.addFragment(first, "Mon");
        addPager(adapter);

        adapter.clearFragments();
        Fragment reloaded = new Fragment(R.layout.include_screen_state);
        adapter.addFragment(reloaded, "Tue");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(reloaded, host.getChildFragmentManager().findFragmentByTag("f" + adapter.getItemId(0)));
        assertFalse(first.isAdded());

        // the screen's view is rebuilt: the same adapter goes to a new ViewPager2
        ViewPager2 newPager = addPager(adapter);
        assertSame(newPager, reloaded.requireView().getParent().getParent().getParent());
    }

    private ViewPager2 addPager(FragmentPagerAdapter adapter) {
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }
}
