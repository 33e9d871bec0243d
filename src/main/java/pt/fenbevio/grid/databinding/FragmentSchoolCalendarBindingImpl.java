/*
 * Switches the school calendar screen between the month calendar and the week view from the view
 * model's mode LiveData. The button listener, set once in the constructor, calls toggleMode. The
 * mode change reaches onFieldChange through the LiveData registered in slot 0 and marks the
 * binding dirty, and executeBindings then swaps the visible view, relabels the button and moves
 * the calendar to the selected date.
 */
package pt.fenbevio.grid.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.ui.docs.CalendarMode;
import pt.fenbevio.grid.ui.docs.SchoolCalendarViewModel;

/**
 * Shows the month calendar or the week view by the view model's mode, the switch names the other
 * view and toggles the mode; the calendar opens on the selected date.
 */
public class FragmentSchoolCalendarBindingImpl extends SchoolCalendarBinding {

    /**
     * Non-zero means a rebind is pending; starting at 1 makes the first pass run.
     */
    private long mDirtyFlags = 1;

    public FragmentSchoolCalendarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The listener reads mViewModel on every click, so it follows later setViewModel calls and
        // does nothing before the first one.
        modeButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.toggleMode();
        });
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
        setViewModel((SchoolCalendarViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(SchoolCalendarViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Set for any change of the mode LiveData; true asks the framework to rebind.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        LiveData<CalendarMode> mode = mViewModel == null ? null : mViewModel.getMode();
        // Registered again on each pass so the binding observes the current model's LiveData, or
        // nothing when the model is null.
        updateLiveDataRegistration(0, mode);
        // No model, no mode value yet, or any mode other than WEEK_VIEW counts as month view.
        boolean week = mode != null && mode.getValue() == CalendarMode.WEEK_VIEW;
        calendarView.setVisibility(week ? View.GONE : View.VISIBLE);
        weekView.setVisibility(week ? View.VISIBLE : View.GONE);
        // The button names the view it switches to: in week view it offers the month view, and in
        // month view the week view.
        modeButton.setText(week ? R.string.school_calendar_month_view : R.string.school_calendar_week_view);
        // Runs on every pass, so each mode change also moves the calendar back to the selected
        // date.
        if (mViewModel != null) calendarView.setCurrentDate(mViewModel.getSelectedDate());
    }
}
