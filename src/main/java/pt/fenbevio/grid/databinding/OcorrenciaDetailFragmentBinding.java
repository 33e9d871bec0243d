/*
 * Holds the views of the occurrence detail layout and the Ocorrencia they show. Each view is found
 * once by id in the constructor. OcorrenciaDetailFragmentBindingImpl writes the occurrence into
 * them, and inflate lets DataBindingUtil create that binding for ocorrencia_detail_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Ocorrencia;

/**
 * Binding of ocorrencia_detail_fragment: an occurrence's title, day and time, and text.
 */
public abstract class OcorrenciaDetailFragmentBinding extends ViewDataBinding {

    public final View content;
    public final TextView title;
    public final TextView when;
    public final TextView text;

    /**
     * Occurrence shown; stored by setItem and written on the next rebind.
     */
    protected Ocorrencia mItem;

    protected OcorrenciaDetailFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        content = root.findViewById(R.id.content);
        title = root.findViewById(R.id.title);
        when = root.findViewById(R.id.when);
        text = root.findViewById(R.id.text);
    }

    public abstract void setItem(Ocorrencia item);

    public static OcorrenciaDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.ocorrencia_detail_fragment, root, attachToRoot);
    }
}
