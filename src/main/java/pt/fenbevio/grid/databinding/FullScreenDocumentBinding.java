/*
 * Holds the PDF view of the full-screen document layout and the slot for its view model. inflate
 * lets DataBindingUtil create the concrete binding for full_screen_document_fragment and return it
 * typed as this class.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.docs.FullScreenDocumentViewModel;

/**
 * Binding of full_screen_document_fragment: the image view (R.id.photo_view), the PDF view and
 * the state views.
 */
public abstract class FullScreenDocumentBinding extends ViewDataBinding {

    public final PDFView pdfView;

    /**
     * Read by the subclass, which binds the model's status into the state views.
     */
    protected FullScreenDocumentViewModel mViewModel;

    protected FullScreenDocumentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Found once by id; null if the layout has no view with that id.
        pdfView = root.findViewById(R.id.pdfView);
    }

    public abstract void setViewModel(FullScreenDocumentViewModel viewModel);

    public static FullScreenDocumentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.full_screen_document_fragment, root, attachToRoot);
    }
}
