/*
 * Holds the views of one incoming message row and the conversation item it shows. The views reach
 * the constructor from the concrete binding rather than being looked up here. inflate lets
 * DataBindingUtil create that binding for row_messages_incoming.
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
import pt.fenbevio.grid.ui.conversation.ConversationItem;

/**
 * Binding of row_messages_incoming: one incoming message with its text, date and sender's picture.
 */
public abstract class ItemConversationIncomingBinding extends ViewDataBinding {

    public final ImageView messageThumb;
    public final TextView messageText;
    public final TextView messageDate;

    /**
     * Item shown by the row; null until setItem is called.
     */
    protected ConversationItem mItem;

    protected ItemConversationIncomingBinding(Object bindingComponent, View root, int localFieldCount, ImageView messageThumb,
                                              TextView messageText, TextView messageDate) {
        super(bindingComponent, root, localFieldCount);
        this.messageThumb = messageThumb;
        this.messageText = messageText;
        this.messageDate = messageDate;
    }

    public abstract void setItem(ConversationItem item);

    public static ItemConversationIncomingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.row_messages_incoming, root, attachToRoot);
    }
}
