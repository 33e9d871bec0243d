/*
 * Drives the included state views from the list view model's stateLiveData. The constructor maps
 * the layout once into a three-slot array to get the list and the state binding. After that, a new
 * view model, invalidateAll or a change in the observed LiveData sets the single dirty flag.
 * executeBindings then re-registers the LiveData, hands its value to the state binding and always
 * finishes by executing that binding.
 */
package pt.fenbevio.grid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.conversation.ConversationsListViewModel;

/**
 * The state views follow viewModel.stateLiveData.
 */
public class ConversationsListFragmentBindingImpl extends ConversationsListBinding {

    /**
     * Three slots: the include sits in the root at slot 0 and its state binding fills slot 1,
     * while the list is found by id into slot 2.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"include_screen_state"}, new int[]{1}, new int[]{R.layout.include_screen_state});
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private long mDirtyFlags = 1;

    public ConversationsListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ConversationsListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot, used for stateLiveData.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (IncludeScreenStateBinding) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The included binding is invalidated together with this one, so both rebind in full.
        state.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return state.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setViewModel((ConversationsListViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ConversationsListViewModel viewModel) {
        mViewModel = viewModel;
        // The included binding is not invalidated here; it receives the new state through setState
        // in executeBindings.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Even when nothing here changed, the included binding may owe work, so it is executed
            // before returning.
            if (mDirtyFlags == 0) {
                executeBindingsOn(state);
                return;
            }
            mDirtyFlags = 0;
        }
        LiveData<LoadState> stateLiveData = mViewModel == null ? null : mViewModel.stateLiveData;
        updateLiveDataRegistration(0, stateLiveData);
        // A null view model, or a LiveData with no value yet, sends null to the state views.
        state.setState(stateLiveData == null ? null : stateLiveData.getValue());
        executeBindingsOn(state);
    }
}
