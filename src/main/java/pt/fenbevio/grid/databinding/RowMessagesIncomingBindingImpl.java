/*
 * Binds one incoming message row of a conversation list. The constructor finds the image and two
 * text views by id and schedules a first bind. setItem, setVariable and invalidateAll set a single
 * dirty flag and request a rebind. executeBindings clears that flag under the lock and then copies
 * the item's Conversation text, date and thumbnail into the views.
 */
package pt.fenbevio.grid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.ui.conversation.ConversationItem;

public class RowMessagesIncomingBindingImpl extends ItemConversationIncomingBinding {

    /**
     * Maps each layout view id to its slot in the array that mapBindings fills; slots 1 to 3 go to
     * the super constructor, and slot 0 is never read here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.message_thumb, 1);
        sViewsWithIds.put(R.id.message_text, 2);
        sViewsWithIds.put(R.id.message_date, 3);
    }

    /**
     * Only 0 and 1 are ever stored: 1 means the views must be refilled, 0 means they match mItem;
     * starting at 1 makes the first executeBindings do work.
     */
    private long mDirtyFlags = 1;

    public RowMessagesIncomingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 is the array size, one more than the highest slot in sViewsWithIds, so index 3 is in
        // range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private RowMessagesIncomingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as localFieldCount means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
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
        // Any other variable id returns false so the caller knows this layout has no such
        // variable; a non-ConversationItem under BR.item throws ClassCastException at the cast.
        if (BR.item != variableId) return false;
        setItem((ConversationItem) variable);
        return true;
    }

    @Override
    public void setItem(ConversationItem item) {
        // mItem is written before the flag is set, so a bind that sees the flag also sees the new
        // item.
        mItem = item;
        synchronized (this) {
            mDirtyFlags = 1;
        }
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
            // A second call with nothing pending returns here; the flag is cleared before mItem is
            // read, so a setItem that lands during the bind sets it to 1 again and causes one more
            // pass.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        Conversation message = mItem == null ? null : mItem.getConversation();
        // With no item or no conversation, the views keep the text and image they already show.
        if (message == null) return;
        messageText.setText(message.getMessage());
        messageDate.setText(message.getData());
        RowConversationBindingImpl.loadThumb(messageThumb, message.getThumbUrl());
    }
}
