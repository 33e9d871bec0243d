/*
 * Writes one Ocorrencia into the detail views. setItem stores the occurrence and calls
 * invalidateAll, which sets the dirty flag and schedules a rebind; executeBindings clears the flag
 * and fills the title, the day and time, and the text. Nothing observable is registered, so the
 * views change only through setItem or invalidateAll.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.data.model.Ocorrencia;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * Writes the occurrence into the views: the day with its time, when it has one.
 */
public class OcorrenciaDetailFragmentBindingImpl extends OcorrenciaDetailFragmentBinding {

    /**
     * Non-zero means a rebind is pending; starting at 1 makes the first pass write the views.
     */
    private long mDirtyFlags = 1;

    public OcorrenciaDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
        if (BR.item != variableId) return false;
        setItem((Ocorrencia) variable);
        return true;
    }

    @Override
    public void setItem(Ocorrencia item) {
        mItem = item;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock before writing, so a setItem during the write
            // schedules another pass.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        // Without an occurrence the views are left as they were.
        if (mItem == null) return;
        title.setText(mItem.getTitulo());
        String day = DateUtils.formatDateDetail(mItem.getData());
        // A null start shows the day alone; otherwise the start is appended after a space, e.g.
        // the formatted day followed by 09:30.
        when.setText(mItem.getInicio() == null ? day : day + " " + mItem.getInicio());
        text.setText(mItem.getTexto());
    }
}
