/*
 * Fills the event detail screen from one Event. setItem stores the event and calls invalidateAll,
 * which sets the dirty flag and schedules a rebind; executeBindings then writes the title, the
 * formatted day with an optional time range, and the text. No observable fields are registered, so
 * the views change only through setItem or invalidateAll.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.data.model.Event;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * Writes the event into the views: the day with its time range, when it has one.
 */
public class EventDetailFragmentBindingImpl extends EventDetailFragmentBinding {

    /**
     * Non-zero means a rebind is pending; starting at 1 makes the first pass write the views.
     */
    private long mDirtyFlags = 1;

    public EventDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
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
        // Any other variable id is refused with false, so the framework knows the value was not
        // taken.
        if (BR.item != variableId) return false;
        setItem((Event) variable);
        return true;
    }

    @Override
    public void setItem(Event item) {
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
            // The flag is cleared under the lock before the views are written, so a setItem that
            // arrives during the write marks the binding again and gets its own pass.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        // With no event the views keep what they showed before.
        if (mItem == null) return;
        title.setText(mItem.getTitulo());
        String day = DateUtils.formatDateDetail(mItem.getData());
        // A null or empty start shows the day alone; otherwise time_range is filled with start and
        // end, e.g. start 10:00 and end 11:30 give the day, a space, then the range text.
        when.setText(mItem.getInicio() == null || mItem.getInicio().isEmpty() ? day
                : day + " " + getRoot().getContext().getString(R.string.time_range, mItem.getInicio(), mItem.getFim()));
        text.setText(mItem.getTexto());
    }
}
