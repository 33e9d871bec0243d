/*
 * Fills one conversation-list row from a ConversationsListItem. The constructor has mapBindings
 * gather the four tagged views into slots 1 to 4 of a five-slot array, with slot 0 for the root,
 * and hands them to ItemConversationsListBinding. setItem stores the item, marks the binding dirty
 * and schedules a rebind. executeBindings then writes the thread's name, last message and date,
 * and loads its picture with Picasso.
 */
package pt.fenbevio.grid.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.squareup.picasso.Picasso;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.ui.conversation.ConversationsListItem;

public class RowConversationBindingImpl extends ItemConversationsListBinding {

    /**
     * Maps each child view id to its bindings slot; the constructor's casts rely on these slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.conversation_thumb, 1);
        sViewsWithIds.put(R.id.conversation_name, 2);
        sViewsWithIds.put(R.id.conversation_message, 3);
        sViewsWithIds.put(R.id.conversation_date, 4);
    }

    /**
     * Non-zero means a rebind is pending; starting at 1 makes the first pass write the row.
     */
    private long mDirtyFlags = 1;

    public RowConversationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private RowConversationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Shows a person's picture, or the placeholder when there is none.
     */
    static void loadThumb(ImageView view, String url) {
        // A null or empty url becomes a null load, so Picasso shows the placeholder instead of
        // requesting an empty path.
        Picasso.get().load(TextUtils.isEmpty(url) ? null : url).placeholder(R.drawable.user_placeholder).into(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item != variableId) return false;
        setItem((ConversationsListItem) variable);
        return true;
    }

    @Override
    public void setItem(ConversationsListItem item) {
        mItem = item;
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Lets callbacks registered for the item property hear of the change before the rebind
        // runs.
        notifyPropertyChanged(BR.item);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) return;
            // Cleared before writing, so an item set meanwhile marks the binding again.
            mDirtyFlags = 0;
        }
        ConversationsList thread = mItem == null ? null : mItem.getConversationsList();
        // With no item or no thread, the row's views stay unchanged.
        if (thread == null) return;
        conversationName.setText(thread.getName());
        conversationMessage.setText(thread.getMessage());
        conversationDate.setText(thread.getData());
        // Goes through loadThumb, so a missing url shows the placeholder.
        loadThumb(conversationThumb, thread.getThumbUrl());
    }
}
