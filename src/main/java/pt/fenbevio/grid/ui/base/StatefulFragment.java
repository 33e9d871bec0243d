/*
 * Adds a state view layer to BaseFragment. onViewCreated finds the standard state widgets by id
 * and starts in STATE_LOADING. showState then shows the widget for the given state inside
 * stateRoot, or hides that layer and shows the content views registered with setStateViews. The
 * recycler helpers give a RecyclerView a layout manager and an adapter, and they throw if it is
 * null.
 */
package pt.fenbevio.grid.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;

public class StatefulFragment extends BaseFragment {

    // view states handled by showState()
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_NO_NETWORK = 2;
    protected static final int STATE_NO_RESULTS = 3;
    protected static final int STATE_ERROR = 4;
    protected static final int STATE_HAS_RESULTS = 5;

    /**
     * These are looked up in onViewCreated and may be null when a layout lacks the id, which
     * setViewVisibility tolerates.
     */
    protected ProgressBar loadingView;
    protected TextView noNetworkText;
    protected TextView noResultsText;
    protected TextView errorText;

    protected View stateRoot;
    /**
     * Content views shown only in STATE_HAS_RESULTS; subclasses set them, typically from
     * onCreateView.
     */
    protected View[] stateViews;

    protected void setStateViews(View... views) {
        stateViews = views;
    }

    public void setViewVisibility(View view, int visibility) {
        if(null == view) return;
        view.setVisibility(visibility);
    }

    /**
     * A null or empty array is tolerated, but null elements inside it are not.
     */
    private void setStateViewsVisibility(int visibility) {
        if(null != stateViews && stateViews.length != 0) {
            for(View v : stateViews) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Example: STATE_ERROR shows stateRoot and errorText and hides the other widgets and the
     * content. STATE_HAS_RESULTS hides stateRoot and every state widget and shows the content. A
     * value outside 1..5 leaves stateRoot visible but empty, with the content hidden.
     */
    protected void showState(final int state) {
        setViewVisibility(stateRoot, state == STATE_HAS_RESULTS ? View.GONE : View.VISIBLE);
        setViewVisibility(loadingView, state == STATE_LOADING ? View.VISIBLE : View.GONE);
        setViewVisibility(noNetworkText, state == STATE_NO_NETWORK ? View.VISIBLE : View.GONE);
        setViewVisibility(noResultsText, state == STATE_NO_RESULTS ? View.VISIBLE : View.GONE);
        setViewVisibility(errorText, state == STATE_ERROR ? View.VISIBLE : View.GONE);
        setStateViewsVisibility(state == STATE_HAS_RESULTS ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses two equal columns. A null recycler, usually from a failed findViewById, throws
     * IllegalArgumentException.
     */
    protected RecyclerView setupGridRecycler(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if(null == recyclerView) {
            throw new IllegalArgumentException("invalid recycler view ID!");
        }
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Lays the items out in a single horizontal row, not reversed.
     */
    protected RecyclerView setupHorizontalRecycler(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if(null == recyclerView) {
            throw new IllegalArgumentException("invalid recycler view ID!");
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    protected RecyclerView setupRecyclerById(final View parentView, final int recyclerViewId, final RecyclerView.Adapter adapter) {
        return setupRecyclerByIdWithReverse(parentView, recyclerViewId, adapter, false);
    }

    /**
     * findViewById returns null for an id missing from parentView, and setupReversibleRecycler
     * turns that into IllegalArgumentException.
     */
    protected RecyclerView setupRecyclerByIdWithReverse(final View parentView, final int recyclerViewId, final RecyclerView.Adapter adapter, final boolean stackFromEnd) {
        RecyclerView recyclerView = parentView.findViewById(recyclerViewId);
        return setupReversibleRecycler(recyclerView, adapter, stackFromEnd);
    }

    protected RecyclerView setupLinearRecycler(final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        return setupReversibleRecycler(recyclerView, adapter, false);
    }

    /**
     * Vertical list. When stackFromEnd is true, a short list sits at the bottom of the view.
     */
    protected RecyclerView setupReversibleRecycler(final RecyclerView recyclerView, final RecyclerView.Adapter adapter, final boolean stackFromEnd) {
        if(null == recyclerView) {
            throw new IllegalArgumentException("invalid recycler view ID!");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(stackFromEnd);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    protected void initRecyclerById(View view, int recyclerViewId, RecyclerView.Adapter adapter) {
        setupRecyclerById(view, recyclerViewId, adapter);
    }

    protected void initRecycler(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        setupLinearRecycler(recyclerView, adapter);
    }

    /**
     * Subclasses must call super so the state fields are bound. Content views registered in
     * onCreateView are hidden here by STATE_LOADING.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateRoot = view.findViewById(R.id.state_root);
        loadingView = view.findViewById(R.id.state_loading);
        noNetworkText = view.findViewById(R.id.state_no_network);
        noResultsText = view.findViewById(R.id.state_no_results);
        errorText = view.findViewById(R.id.state_error);
        showState(STATE_LOADING);
    }
}
