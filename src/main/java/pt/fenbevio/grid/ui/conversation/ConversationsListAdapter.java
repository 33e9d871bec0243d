/*
 * Binds each conversation summary to a single row layout through a ConversationsListItem.
 */
package pt.fenbevio.grid.ui.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.databinding.ItemConversationsListBinding;
import pt.fenbevio.grid.ui.base.BaseAdapter;

public class ConversationsListAdapter extends BaseAdapter<ConversationsList> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemConversationsListBinding binding = ItemConversationsListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ConversationsListViewHolder(binding);
    }

    private static class ConversationsListViewHolder extends BaseViewHolder<ConversationsList> {

        private ItemConversationsListBinding binding;

        protected ConversationsListViewHolder(ItemConversationsListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected void bindItem(ConversationsList conversationsList, View v) {

            // A fresh wrapper is made per bind. executePendingBindings fills the row at once, so
            // it is complete before RecyclerView lays it out.
            ConversationsListItem item = new ConversationsListItem(conversationsList);
            binding.setItem(item);
            binding.executePendingBindings();

        }
    }
}
