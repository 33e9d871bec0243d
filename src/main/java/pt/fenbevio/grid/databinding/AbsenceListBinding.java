/*
 * Base binding for the absence list screen. It looks up the month calendar and the list once, when
 * the binding is built, and holds the AbsenceViewModel for subclasses to read when they bind.
 * inflate creates the concrete binding for absence_list_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.absence.AbsenceViewModel;

/**
 * Binding of absence_list_fragment: the month calendar, the list and the state views.
 */
public abstract class AbsenceListBinding extends ViewDataBinding {

    public final MaterialCalendarView calendarView;
    public final RecyclerView recyclerView;

    /**
     * Subclasses read this when they bind; it is null until a view model is given.
     */
    protected AbsenceViewModel mViewModel;

    protected AbsenceListBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        calendarView = root.findViewById(R.id.calendarView);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public abstract void setViewModel(AbsenceViewModel viewModel);

    /**
     * DataBindingUtil returns the binding class tied to this layout, so the result is a concrete
     * subclass.
     */
    public static AbsenceListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.absence_list_fragment, root, attachToRoot);
    }
}
