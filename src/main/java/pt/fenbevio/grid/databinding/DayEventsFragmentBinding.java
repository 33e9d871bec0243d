/*
 * Base binding for the day events screen. It looks up the list of a day's entries once, at
 * construction, and inflate returns the concrete binding for day_events_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;

/**
 * Binding of day_events_fragment: the list of a day's entries.
 */
public abstract class DayEventsFragmentBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected DayEventsFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * DataBindingUtil picks the binding class tied to day_events_fragment, so the caller gets the
     * concrete subclass.
     */
    public static DayEventsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.day_events_fragment, root, attachToRoot);
    }
}
