/*
 * Base binding for the conversations list screen. Subclasses pass in the threads list and the
 * included state binding, which are kept as public fields. The class holds the
 * ConversationsListViewModel for subclasses, and inflate returns the concrete binding for
 * conversations_list_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.conversation.ConversationsListViewModel;

/**
 * Binding of conversations_list_fragment: the threads list and its state views.
 */
public abstract class ConversationsListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    /**
     * Binding of the included state layout; the parent binding sets its LoadState.
     */
    public final IncludeScreenStateBinding state;

    protected ConversationsListViewModel mViewModel;

    protected ConversationsListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView,
                                       IncludeScreenStateBinding state) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.state = state;
    }

    public abstract void setViewModel(ConversationsListViewModel viewModel);

    /**
     * DataBindingUtil returns the binding class tied to this layout, which is a concrete subclass.
     */
    public static ConversationsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.conversations_list_fragment, root, attachToRoot);
    }
}
