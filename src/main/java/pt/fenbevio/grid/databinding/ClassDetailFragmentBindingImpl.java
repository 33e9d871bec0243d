/*
 * Binds a ClassDetailViewModel to the class detail screen. The state LiveData drives the included
 * state views, absenceEnabled enables the report absence button, and hasDocuments and
 * hasJustification show or hide the documents and justification sections. Four observer slots
 * watch these sources; any change sets the single dirty flag and requests a rebind, and
 * executeBindings then recomputes all four outputs together.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.ui.classdetail.ClassDetailViewModel;

/**
 * Binds the view model's state to the state views, absenceEnabled to the report button, and
 * hasDocuments / hasJustification to the visibility of their sections.
 */
public class ClassDetailFragmentBindingImpl extends FragmentClassDetailBinding {

    private final IncludeScreenStateBinding stateBinding;
    private final View documentsSection;
    private final View justificationSection;
    /**
     * 1 means a rebind is owed, 0 means the views are current; the initial 1 forces the first
     * pass.
     */
    private long mDirtyFlags = 1;

    public ClassDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four observer slots: 0 is state, 1 absenceEnabled, 2 hasDocuments and 3
        // hasJustification, matching executeBindings.
        super(bindingComponent, root, 4);
        stateBinding = IncludeScreenStateBinding.bind(root.findViewById(R.id.state_root));
        documentsSection = root.findViewById(R.id.documents_section);
        justificationSection = root.findViewById(R.id.justification_section);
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
        setViewModel((ClassDetailViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ClassDetailViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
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
            // The flag is tested and cleared under the lock, so a change that arrives while
            // binding sets it again for another pass.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        ClassDetailViewModel vm = mViewModel;
        // With no view model, nothing is registered or updated, so the views keep whatever they
        // last showed.
        if (vm == null) return;
        updateLiveDataRegistration(0, vm.state);
        updateLiveDataRegistration(1, vm.absenceEnabled);
        // The last two sources are registered as plain observables rather than as lifecycle-aware
        // LiveData.
        updateRegistration(2, vm.hasDocuments);
        updateRegistration(3, vm.hasJustification);
        stateBinding.setState(vm.state.getValue());
        // Boolean.TRUE.equals treats a null value, for example before the LiveData is first set,
        // as disabled.
        reportAbsenceButton.setEnabled(Boolean.TRUE.equals(vm.absenceEnabled.getValue()));
        // GONE rather than INVISIBLE, so a hidden section takes up no space.
        documentsSection.setVisibility(vm.hasDocuments.get() ? View.VISIBLE : View.GONE);
        justificationSection.setVisibility(vm.hasJustification.get() ? View.VISIBLE : View.GONE);
    }
}
