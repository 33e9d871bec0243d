/*
 * Holds the views of the absence report screen, each looked up once by id in the constructor. The
 * layout binds no variables, so callers fill and wire these views directly through the fields.
 * inflate lets DataBindingUtil create the concrete binding for report_absence_fragment.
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
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;

/**
 * Binding of report_absence_fragment; the layout binds no variables.
 */
public abstract class ReportAbsenceFragmentBinding extends ViewDataBinding {

    public final TextView reportAbsenceDay;
    public final EditText reportAbsenceText;
    public final RecyclerView reportAbsenceDocs;
    public final TextView reportAbsenceFiles;
    public final Button reportAbsenceAttach;
    public final Button reportAbsenceSend;

    /**
     * The shown subclass passes 0 local fields, as nothing observable is bound.
     */
    protected ReportAbsenceFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        reportAbsenceDay = root.findViewById(R.id.report_absence_day);
        reportAbsenceText = root.findViewById(R.id.report_absence_text);
        reportAbsenceDocs = root.findViewById(R.id.report_absence_docs);
        reportAbsenceFiles = root.findViewById(R.id.report_absence_files);
        reportAbsenceAttach = root.findViewById(R.id.report_absence_attach);
        reportAbsenceSend = root.findViewById(R.id.report_absence_send);
    }

    public static ReportAbsenceFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.report_absence_fragment, root, attachToRoot);
    }
}
