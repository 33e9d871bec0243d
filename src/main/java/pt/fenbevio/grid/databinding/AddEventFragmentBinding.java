/*
 * Base binding for the add-event screen. It looks up the content area, the day label, the group
 * spinner, the subject and text inputs and the save button once, at construction. No binding
 * variable is declared, so the fragment fills and reads these views directly. inflate returns the
 * concrete binding for add_event_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.fenbevio.esp2000.R;

/**
 * Binding of add_event_fragment: the day, the event group, subject and text, and the save button.
 */
public abstract class AddEventFragmentBinding extends ViewDataBinding {

    public final View content;
    public final TextView date;
    public final Spinner groupSpinner;
    public final EditText subject;
    public final EditText text;
    public final Button saveButton;

    /**
     * localFieldCount sizes the superclass's table of observed fields; the concrete binding passes
     * 0.
     */
    protected AddEventFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        content = root.findViewById(R.id.content);
        date = root.findViewById(R.id.date);
        groupSpinner = root.findViewById(R.id.groupSpinner);
        subject = root.findViewById(R.id.subject);
        text = root.findViewById(R.id.text);
        saveButton = root.findViewById(R.id.saveButton);
    }

    /**
     * DataBindingUtil picks the binding class tied to add_event_fragment, so the result is the
     * concrete subclass.
     */
    public static AddEventFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.add_event_fragment, root, attachToRoot);
    }
}
