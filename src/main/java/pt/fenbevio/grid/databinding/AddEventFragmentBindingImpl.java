/*
 * Concrete binding for the add-event layout, which binds nothing: every override is a no-op or
 * returns false, and the views are used only through the base class fields.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The layout binds no variables.
 */
public class AddEventFragmentBindingImpl extends AddEventFragmentBinding {

    public AddEventFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Never reports pending work, because no variable or observed field can change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable id belongs to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
