/*
 * Holds the views of the school calendar screen: a month calendar, a week view and a button, found
 * by id in the inflated root. A concrete subclass supplies setViewModel, which keeps the view
 * model in mViewModel. inflate builds the binding through DataBindingUtil from the
 * fragment_school_calendar layout.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alamkanak.weekview.WeekView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.docs.SchoolCalendarViewModel;

/**
 * Binding of fragment_school_calendar: the month calendar, the week view and the mode switch.
 */
public abstract class SchoolCalendarBinding extends ViewDataBinding {

    /**
     * Each of these is the result of findViewById on the root, so it is null when the layout has
     * no view with that id.
     */
    public final MaterialCalendarView calendarView;
    public final WeekView weekView;
    public final Button modeButton;

    /**
     * Set only by the subclass's setViewModel.
     */
    protected SchoolCalendarViewModel mViewModel;

    protected SchoolCalendarBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        calendarView = root.findViewById(R.id.calendarView);
        weekView = root.findViewById(R.id.weekView);
        modeButton = root.findViewById(R.id.modeButton);
    }

    public abstract void setViewModel(SchoolCalendarViewModel viewModel);

    public static SchoolCalendarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic DataBindingUtil.inflate returns the binding type generated for this layout;
        // attachToRoot decides whether the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_school_calendar, root, attachToRoot);
    }
}
