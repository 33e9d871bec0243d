/*
 * Base binding for the event detail screen. It looks up the content area, title, time label,
 * editable text and save button once, at construction. It holds the Event for subclasses to bind
 * from, through the abstract setItem. inflate returns the concrete binding for
 * event_detail_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Event;

/**
 * Binding of event_detail_fragment: an event's title, day and time, its editable text.
 */
public abstract class EventDetailFragmentBinding extends ViewDataBinding {

    public final View content;
    public final TextView title;
    public final TextView when;
    public final EditText text;
    public final Button saveButton;

    /**
     * Null until setItem is called; subclasses read it when they bind.
     */
    protected Event mItem;

    protected EventDetailFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        content = root.findViewById(R.id.content);
        title = root.findViewById(R.id.title);
        when = root.findViewById(R.id.when);
        text = root.findViewById(R.id.text);
        saveButton = root.findViewById(R.id.saveButton);
    }

    public abstract void setItem(Event item);

    public static EventDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil returns the binding class tied to event_detail_fragment, so the result
        // is a concrete subclass.
        return DataBindingUtil.inflate(inflater, R.layout.event_detail_fragment, root, attachToRoot);
    }
}
