/*
 * Holds the views of the class detail layout and the slot for its view model. The constructor
 * finds each view once by id and passes the binding component and the local field count straight
 * to ViewDataBinding, so the concrete subclass decides how many observables it registers. inflate
 * lets DataBindingUtil create that subclass for class_detail_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.classdetail.ClassDetailViewModel;

/**
 * Binding of class_detail_fragment.
 */
public abstract class FragmentClassDetailBinding extends ViewDataBinding {

    public final TextView timeRange;
    public final View colorIndicator;
    public final RecyclerView teachersList;
    public final RecyclerView documentsList;
    public final RecyclerView justificationDocsList;
    public final Button reportAbsenceButton;
    public final Button downloadAllButton;

    /**
     * Model given to setViewModel; null until then.
     */
    protected ClassDetailViewModel mViewModel;

    /**
     * Each lookup runs once here; an id the layout lacks leaves its field null.
     */
    protected FragmentClassDetailBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        timeRange = root.findViewById(R.id.time_range);
        colorIndicator = root.findViewById(R.id.color_indicator);
        teachersList = root.findViewById(R.id.teachers_list);
        documentsList = root.findViewById(R.id.documents_list);
        justificationDocsList = root.findViewById(R.id.justification_docs_list);
        reportAbsenceButton = root.findViewById(R.id.report_absence_button);
        downloadAllButton = root.findViewById(R.id.download_all_button);
    }

    public abstract void setViewModel(ClassDetailViewModel viewModel);

    /**
     * root supplies layout parameters, and with attachToRoot true the inflated view is also added
     * to it.
     */
    public static FragmentClassDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.class_detail_fragment, root, attachToRoot);
    }
}
