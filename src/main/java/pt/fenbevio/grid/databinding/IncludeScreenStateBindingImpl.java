/*
 * Turns a LoadState into the visibility of a screen's state views. The constructor has mapBindings
 * gather the root and the four tagged children into an array whose slots follow sViewsWithIds,
 * then passes them to the base class. setState stores the state, marks the binding dirty and
 * schedules a rebind. executeBindings sets every view's visibility in one pass, so at most one
 * child is visible.
 */
package pt.fenbevio.grid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.ui.LoadState;

/**
 * Shows the one state view that matches the state: loading, no results (EMPTY), no network (a
 * network error) or error. SUCCESS, or no state yet, hides them all.
 */
public class IncludeScreenStateBindingImpl extends IncludeScreenStateBinding {

    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.state_loading, 1);
        sViewsWithIds.put(R.id.state_error, 2);
        sViewsWithIds.put(R.id.state_no_network, 3);
        sViewsWithIds.put(R.id.state_no_results, 4);
    }

    private long mDirtyFlags = 1;

    public IncludeScreenStateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private IncludeScreenStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on the slot numbers in sViewsWithIds, e.g. slot 1 must be the
        // ProgressBar with id state_loading.
        super(bindingComponent, root, 0, (ProgressBar) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4], (FrameLayout) bindings[0]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.state != variableId) return false;
        setState((LoadState) variable);
        return true;
    }

    @Override
    public void setState(LoadState state) {
        mState = state;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Lets callbacks registered for the state property hear of the change before the rebind
        // runs.
        notifyPropertyChanged(BR.state);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        LoadState.Status status = mState == null ? null : mState.getStatus();
        boolean error = status == LoadState.Status.ERROR;
        // The root is hidden for SUCCESS and for a missing state; otherwise it stays visible with
        // one child showing inside it.
        stateRoot.setVisibility(status == null || status == LoadState.Status.SUCCESS ? View.GONE : View.VISIBLE);
        stateLoading.setVisibility(status == LoadState.Status.LOADING ? View.VISIBLE : View.GONE);
        stateNoResults.setVisibility(status == LoadState.Status.EMPTY ? View.VISIBLE : View.GONE);
        // error is true only when mState is non-null, so isNetworkError is never called on null;
        // the flag splits an ERROR between the no-network view and the general error view.
        stateNoNetwork.setVisibility(error && mState.isNetworkError() ? View.VISIBLE : View.GONE);
        stateError.setVisibility(error && !mState.isNetworkError() ? View.VISIBLE : View.GONE);
    }
}
