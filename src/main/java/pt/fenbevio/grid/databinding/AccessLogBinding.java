/*
 * Base binding for the access log screen. It finds the month calendar and the list once, at
 * construction, and keeps the AccessLogViewModel for subclasses to bind from. inflate returns the
 * concrete binding for access_log_fragment.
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
import pt.fenbevio.grid.ui.accesslog.AccessLogViewModel;

/**
 * Binding of access_log_fragment: the month calendar, the list and the state views.
 */
public abstract class AccessLogBinding extends ViewDataBinding {

    public final MaterialCalendarView calendarView;
    public final RecyclerView recyclerView;

    /**
     * Subclasses read this when they bind; it stays null until setViewModel is called.
     */
    protected AccessLogViewModel mViewModel;

    protected AccessLogBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        calendarView = root.findViewById(R.id.calendarView);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public abstract void setViewModel(AccessLogViewModel viewModel);

    /**
     * DataBindingUtil returns the binding class tied to this layout, so the caller gets a concrete
     * subclass.
     */
    public static AccessLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.access_log_fragment, root, attachToRoot);
    }
}
