/*
 * Lists activities. It registers with the shared GridRepository as the activities callback, asks
 * for a refresh once its view exists, and feeds the delivered list into an ActivitiesAdapter,
 * while showState switches between loading, empty, error and result views. The repository
 * registration and the adapter's click listener are removed in onPause and restored in onResume.
 * Tapping an inner item opens its link in a WebViewFragment, placed in the activity's container
 * and added to the back stack.
 */
package pt.fenbevio.grid.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.ActivityItem;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ActivitiesCallback;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.base.WebViewFragment;
import pt.fenbevio.grid.utils.CollectionUtils;
import pt.fenbevio.grid.utils.UrlUtils;

/**
 * The fragment is both the listener for inner item taps and the callback for repository results.
 */
public class ActivitiesFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<ActivityItem>, ActivitiesCallback {

    // modes passed to the repository's listener update
    private static final int REGISTER = 1;
    private static final int UN_REGISTER = 2;

    private ActivitiesAdapter adapter;

    public static ActivitiesFragment newInstance() {
        return new ActivitiesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built in onCreate rather than onCreateView, so it outlives a recreated
        // view and keeps its last items until the next load.
        adapter = new ActivitiesAdapter(this, new ArrayList<Activity>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities, container, false);

        // The returned RecyclerView becomes the only content view, and showState shows it just for
        // STATE_HAS_RESULTS.
        setStateViews(setupRecyclerById(view, R.id.activities_list, adapter));

        return view;
    }

    @Override
    public void onItemClick(ActivityItem item) {
        Logger.tag("ActivitiesFragment").debug("onItemClick() called with: item = [" + item + "]");
        // The item link is made absolute first. Because the tag is fixed, a second tap while that
        // WebViewFragment already fills the container replaces nothing, yet showFragment still
        // turns on the loading indicator.
        showFragment(WebViewFragment.newInstance(UrlUtils.toAbsoluteUrl(item.getLink()), item.getTexto()), R.id.container, "WebViewFragment", true);
    }

    @Override
    public void onError(ApiError error) {
        // Network failures get their own message; any other error shows the generic error state.
        showState(error.isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR);
    }

    @Override
    public void onActivitiesLoaded(List<Activity> activities) {
        // A null or empty list shows the no-results state. setItems then copies the list into the
        // adapter and treats null as empty.
        showState(CollectionUtils.isEmpty(activities) ? STATE_NO_RESULTS : STATE_HAS_RESULTS);
        adapter.setItems(activities);
    }

    @Override
    public void onPause() {
        // Clears the listener handed to row holders made from now on, and asks the repository to
        // drop this fragment as activities listener while it is paused.
        adapter.setItemClickListener(null);
        GridRepository.getInstance().updateActivitiesListener(UN_REGISTER, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restores both the adapter listener and the repository registration that onPause removes.
        super.onResume();

        adapter.setItemClickListener(this);
        // Registration is sent on every resume. On first display this follows the one in
        // onViewCreated, so REGISTER is sent twice.
        GridRepository.getInstance().updateActivitiesListener(REGISTER, this);
        // Hides the loading indicator that showFragment turned on when an item page was opened,
        // once the user comes back.
        hideLoading();
        setTitleRes(R.string.title_activities);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // super.onViewCreated has already put the screen in STATE_LOADING. Registering comes
        // before refreshActivitiesNow so the fragment is listening when the refresh is requested.
        GridRepository.getInstance().updateActivitiesListener(REGISTER, this);
        GridRepository.getInstance().refreshActivitiesNow();
    }
}
