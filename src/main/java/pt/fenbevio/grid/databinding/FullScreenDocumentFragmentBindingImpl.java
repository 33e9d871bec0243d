/*
 * Connects the full-screen document view model's status LiveData to the shared state views. The
 * constructor binds the included layout once and keeps that binding. Each executeBindings
 * registers the status LiveData in slot 0 and hands its current value to the included binding,
 * which picks the state view to show. Changes of that LiveData come back through onFieldChange,
 * which marks the binding dirty for the next pass.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.docs.FullScreenDocumentViewModel;

/**
 * Shows the view model's status in the included state views.
 */
public class FullScreenDocumentFragmentBindingImpl extends FullScreenDocumentBinding {

    /**
     * Binding of the included state layout, created once from the view with id state_root.
     */
    private final IncludeScreenStateBinding stateBinding;
    private long mDirtyFlags = 1;

    public FullScreenDocumentFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Must come before invalidateAll, since the first executeBindings writes through this
        // binding.
        stateBinding = IncludeScreenStateBinding.bind(root.findViewById(R.id.state_root));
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
        if (BR.viewModel != variableId) return false;
        setViewModel((FullScreenDocumentViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(FullScreenDocumentViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Returning true makes the framework schedule a rebind for the status change.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        LiveData<LoadState> state = mViewModel == null ? null : mViewModel.getStatus();
        updateLiveDataRegistration(0, state);
        // A null value, from no model or no status yet, makes the included binding hide every
        // state view.
        stateBinding.setState(state == null ? null : state.getValue());
    }
}
