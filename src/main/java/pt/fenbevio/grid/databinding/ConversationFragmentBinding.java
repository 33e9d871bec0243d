/*
 * Base binding for the conversation screen. Subclasses pass in the message list, the message
 * input, the send button and the included state binding, and this class keeps them as public
 * fields for the fragment. It also holds the ConversationViewModel for subclasses to bind from.
 * inflate returns the concrete binding for conversation_fragment.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.conversation.ConversationViewModel;

/**
 * Binding of conversation_fragment: the messages, the message input (two-way bound to
 * viewModel.messageText) and the send button (viewModel.sendMessage()).
 */
public abstract class ConversationFragmentBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final EditText messageInput;
    public final Button sendButton;
    /**
     * This is the binding of the included state layout, not a View; the parent binding hands it
     * the current LoadState.
     */
    public final IncludeScreenStateBinding state;

    /**
     * Null until setViewModel runs, so subclasses check it before use.
     */
    protected ConversationViewModel mViewModel;

    /**
     * The views arrive already resolved, so this class does no view lookups of its own.
     */
    protected ConversationFragmentBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView,
                                          EditText messageInput, Button sendButton, IncludeScreenStateBinding state) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.state = state;
    }

    public abstract void setViewModel(ConversationViewModel viewModel);

    public static ConversationFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.conversation_fragment, root, attachToRoot);
    }
}
