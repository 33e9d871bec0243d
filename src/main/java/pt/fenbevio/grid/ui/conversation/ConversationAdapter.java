/*
 * Binds chat messages to one of two row layouts, chosen per message from its type string.
 * getItemViewType maps the type to a view type, and onCreateViewHolder inflates the matching
 * binding. Each holder wraps the message in a ConversationItem for its layout.
 */
package pt.fenbevio.grid.ui.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.databinding.ItemConversationIncomingBinding;
import pt.fenbevio.grid.databinding.ItemConversationOutgoingBinding;
import pt.fenbevio.grid.ui.base.BaseAdapter;

public class ConversationAdapter extends BaseAdapter<Conversation> {

    /**
     * These values are only compared with each other, so any two distinct values work.
     */
    private static final int VIEW_TYPE_INCOMING = 10;
    private static final int VIEW_TYPE_OUTGOING = 20;

    @Override
    public int getItemViewType(int position) {

        // The type is set by ConversationViewModel.applyDirection. The match ignores case, so
        // "Outgoing" also picks the outgoing layout, and any other value falls to incoming.
        String type = items.get(position).getType();
        boolean isOutgoing = type.equalsIgnoreCase("outgoing");
        return isOutgoing ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_OUTGOING) {
            ItemConversationOutgoingBinding binding = ItemConversationOutgoingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new OutgoingViewHolder(binding);
        } else {
            ItemConversationIncomingBinding binding = ItemConversationIncomingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new IncomingViewHolder(binding);
        }
    }

    private static class IncomingViewHolder extends BaseViewHolder<Conversation> {

        private final ItemConversationIncomingBinding binding;

        protected IncomingViewHolder(ItemConversationIncomingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected void bindItem(Conversation conversation, View v) {

            ConversationItem item = new ConversationItem(conversation);
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    private static class OutgoingViewHolder extends BaseViewHolder<Conversation> {

        private final ItemConversationOutgoingBinding binding;

        protected OutgoingViewHolder(ItemConversationOutgoingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected void bindItem(Conversation conversation, View v) {

            // Same binding steps as the incoming holder, applied to the outgoing layout.
            ConversationItem item = new ConversationItem(conversation);
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }
}
