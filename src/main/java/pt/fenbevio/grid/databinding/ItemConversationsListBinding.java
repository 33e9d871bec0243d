/*
 * Holds the views of one conversation-list row and the item it shows. RowConversationBindingImpl
 * supplies the four views from its mapped bindings array and writes the thread's name, last
 * message, date and picture into them. inflate lets DataBindingUtil create that binding for
 * row_conversation.
 */
package pt.fenbevio.grid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.ui.conversation.ConversationsListItem;

/**
 * Binding of row_conversation: one thread with its counterpart's name and picture.
 */
public abstract class ItemConversationsListBinding extends ViewDataBinding {

    public final ImageView conversationThumb;
    public final TextView conversationName;
    public final TextView conversationMessage;
    public final TextView conversationDate;

    /**
     * Read by RowConversationBindingImpl, which takes its ConversationsList when it writes the
     * views.
     */
    protected ConversationsListItem mItem;

    protected ItemConversationsListBinding(Object bindingComponent, View root, int localFieldCount, ImageView conversationThumb,
                                           TextView conversationName, TextView conversationMessage, TextView conversationDate) {
        super(bindingComponent, root, localFieldCount);
        this.conversationThumb = conversationThumb;
        this.conversationName = conversationName;
        this.conversationMessage = conversationMessage;
        this.conversationDate = conversationDate;
    }

    public abstract void setItem(ConversationsListItem item);

    public static ItemConversationsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.row_conversation, root, attachToRoot);
    }
}
