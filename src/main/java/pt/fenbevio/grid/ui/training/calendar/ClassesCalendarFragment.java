/*
 * Shows one installation's classes in a tabbed pager with one CalendarDayFragment page per day, in
 * either current mode (1) or previous mode (2). onCreate passes the installation id and mode from
 * the arguments to a ClassesCalendarViewModel. onCreateView wires the pager and tabs, observes
 * classesLive, subscribes to errors and starts loadClasses. showClasses rebuilds the pages from
 * the grouped map, and handleError maps failures to a state view. The options menu replaces this
 * screen with a new instance in the other mode.
 */
package pt.fenbevio.grid.ui.training.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.ui.base.FragmentPagerAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.CollectionUtils;
import pt.fenbevio.grid.utils.DateUtils;

public class ClassesCalendarFragment extends StatefulFragment {

    /**
     * Kept so that the options menu can build the other-mode instance for the same installation.
     */
    private int instalacaoId;
    private int mode;

    private ViewPager2 viewPager;
    private FragmentPagerAdapter pagerAdapter;

    private ClassesCalendarViewModel viewModel;
    /**
     * Holds only the error subscriptions, which are cleared in onStop.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static ClassesCalendarFragment newInstance(int id, int mode) {
        Bundle args = new Bundle();
        args.putInt("instalacao_id", id);
        args.putInt("mode", mode);
        ClassesCalendarFragment fragment = new ClassesCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);

        pagerAdapter = new FragmentPagerAdapter(this);

        // The view model is scoped to this fragment rather than to its view, so it outlives a
        // recreated view.
        viewModel = new ViewModelProvider(this).get(ClassesCalendarViewModel.class);
        instalacaoId = BundleUtils.getInt(getArguments(), "instalacao_id", 0);
        viewModel.setInstalacaoId(instalacaoId);
        mode = BundleUtils.getInt(getArguments(), "mode", 1);
        viewModel.setMode(mode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.classes_calendar_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classes_calendar, container, false);
        viewPager = view.findViewById(R.id.calendar_viewpager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.calendar_tabs);
        // The mediator calls configureTab for each page, which labels the tab with that page's
        // title.
        new TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();

        setStateViews(viewPager, tabLayout);

        // The observer is tied to the view's lifecycle, so it is dropped with the view. Every new
        // view then loads again below.
        viewModel.classesLive.observe(getViewLifecycleOwner(), this::showClasses);
        // errors is a PublishSubject, which delivers only what is emitted after subscribing.
        // Subscribing before loadClasses means an early failure still reaches handleError.
        subscribeErrors();
        viewModel.loadClasses();

        return view;
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getPageTitle(position));
    }

    private void subscribeErrors(){
        disposables.add(viewModel.errors.subscribe(this::handleError));
    }

    /**
     * Network errors show STATE_NO_NETWORK and any other error shows STATE_ERROR.
     */
    private void handleError(Exception error) {
        // instanceof is false for null, so a null error gives STATE_ERROR.
        boolean isApiError = error instanceof ApiError;
        int state;
        if (isApiError && ((ApiError) error).isNetworkError()) {
            state = STATE_NO_NETWORK;
        } else {
            state = STATE_ERROR;
        }
        showState(state);
    }

    public void showClasses(LinkedHashMap<Integer, ArrayList<Classes>> classes) {
        // Old pages are removed first, so a repeated delivery replaces the pages rather than
        // appending to them.
        pagerAdapter.clearFragments();
        if (!CollectionUtils.isEmpty(classes)) {
            for (Map.Entry<Integer, ArrayList<Classes>> entry : classes.entrySet()) {
                // Each day list must hold at least one class, because the tab title comes from its
                // first class's timestamp.
                String title = DateUtils.format(entry.getValue().get(0).getTimestamp());
                pagerAdapter.addFragment(CalendarDayFragment.newInstance(entry.getValue()), title);
            }
            if (mode==2) {
                // In previous mode, the pager jumps to the last page without animation. The map's
                // iteration order decides which day that is.
                viewPager.setCurrentItem(pagerAdapter.getItemCount() - 1, false);
            }
        }
        showState(CollectionUtils.isEmpty(classes) ? STATE_NO_RESULTS : STATE_HAS_RESULTS);
        // Notifying after the clear and the adds makes the pager redraw its pages and tabs.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        StatefulFragment fragment;
        String tag;

        switch (item.getItemId()) {
            case R.id.show_classes_calendar_current:
                // Clearing disposes the pending load before the screen is replaced, so its result
                // never reaches this fragment.
                viewModel.clear();
                fragment = ClassesCalendarFragment.newInstance(instalacaoId, 1);
                tag = "ClassesCalendarFragment";
                showFragmentInActivity(fragment, R.id.container, tag, true, true);
                break;

            case R.id.show_classes_calendar_previous:
                viewModel.clear();
                fragment = ClassesCalendarFragment.newInstance(instalacaoId, 2);
                tag = "ClassesCalendarFragment.previous";
                showFragmentInActivity(fragment, R.id.container, tag, true, true);
                break;

        }

        // Returns the superclass result, even for entries handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The current entry shows only while viewing previous classes, and the previous entry
        // only while viewing the current ones.
        menu.findItem(R.id.show_classes_calendar_current).setVisible(mode==2);
        menu.findItem(R.id.show_classes_calendar_previous).setVisible(mode!=2);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.title_training_classes);
        // Subscribes again because onStop clears the subscriptions. After a fresh view, this
        // subscription is added to the one made in onCreateView.
        subscribeErrors();
    }

    @Override
    public void onStop() {
        // Acts on the error subscriptions added in onCreateView and onResume.
        disposables.clear();
        super.onStop();
    }
}
