/*
 * Binds the more-options header to the view model's profile LiveData. setViewModel, invalidateAll
 * or any change of the observed LiveData sets the dirty flag; executeBindings then registers the
 * current LiveData in slot 0, reads its value and writes the name and photo. When there is no
 * model or no profile yet, both receive null.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.ui.menu.MoreOptionsViewModel;

/**
 * Shows viewModel.profile in the header: the name, and the photo through
 * MoreOptionsViewModel.loadProfileImage. The profile LiveData is observed while the lifecycle
 * owner is started.
 */
public class FragmentMoreOptionsBindingImpl extends MoreOptionsBinding {

    /**
     * True while a rebind is pending; the constructor's invalidateAll sets it before the first
     * pass.
     */
    private boolean dirty;

    public FragmentMoreOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One local field: slot 0 holds the profile LiveData.
        super(bindingComponent, root, 1);
        root.setTag(null);
        invalidateAll();
    }

    @Override
    public void setViewModel(MoreOptionsViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setViewModel((MoreOptionsViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the registered LiveData marks the views stale; returning true asks the
        // framework to rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the data is read, so a change that arrives while the views are
            // written sets it again.
            dirty = false;
        }
        LiveData<Perfil> profileLiveData = mViewModel == null ? null : mViewModel.getProfile();
        // Passing null drops an earlier registration, e.g. after the model is set to null; a new
        // model's LiveData replaces the old one in slot 0.
        updateLiveDataRegistration(0, profileLiveData);
        Perfil profile = profileLiveData == null ? null : profileLiveData.getValue();
        profileName.setText(profile == null ? null : profile.getNome());
        // Called with a null photo when there is no profile, leaving the missing-photo case to
        // loadProfileImage.
        MoreOptionsViewModel.loadProfileImage(profileImage, profile == null ? null : profile.getFoto());
    }
}
