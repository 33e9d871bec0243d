/*
 * Connects a ConversationViewModel to the conversation screen in both directions. Typing writes
 * into messageText through a text watcher, and the send button calls sendMessage. In the other
 * direction, a change to stateLiveData or messageText sets the single dirty flag, and
 * executeBindings pushes the LoadState to the included state binding and the text back into the
 * input. The included binding is invalidated together with this one and executed at the end of
 * every pass, so its own pending work is never skipped.
 */
package pt.fenbevio.grid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.BR;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.conversation.ConversationViewModel;

/**
 * The state views follow viewModel.stateLiveData; the input and viewModel.messageText follow each
 * other; the send button calls viewModel.sendMessage().
 */
public class ConversationFragmentBindingImpl extends ConversationFragmentBinding {

    /**
     * Six slots in the mapped-bindings array: slot 1 is the view that holds the include, and its
     * state binding lands in slot 2.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    /**
     * Views found by id go to slots 3 to 5, which the constructor casts to the list, the input and
     * the button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(1, new String[]{"include_screen_state"}, new int[]{2}, new int[]{R.layout.include_screen_state});
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.message_input, 4);
        sViewsWithIds.put(R.id.send_button, 5);
    }

    private long mDirtyFlags = 1;

    public ConversationFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ConversationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 is stateLiveData and 1 is messageText.
        super(bindingComponent, root, 2, (RecyclerView) bindings[3], (EditText) bindings[4], (Button) bindings[5],
                (IncludeScreenStateBinding) bindings[2]);
        setRootTag(root);
        // Each text change writes into messageText, which fires slot 1 and requests a rebind;
        // setText below leaves the field alone when the text already matches, so typing does not
        // loop.
        TextViewBindingAdapter.setTextWatcher(messageInput, null, null, text -> {
            if (mViewModel != null) mViewModel.messageText.set(text.toString());
        }, null);
        // Clicks before a view model is set are ignored.
        sendButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.sendMessage();
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The included binding is invalidated too, so it also rebinds in full.
        state.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        // Work is pending if either this binding or the included one still owes a pass.
        return state.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setViewModel((ConversationViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ConversationViewModel viewModel) {
        mViewModel = viewModel;
        // Unlike invalidateAll, this does not invalidate the included binding; it gets the new
        // state through setState in executeBindings.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing here changed, but the included binding may still have pending work, so it is
            // run before returning.
            if (mDirtyFlags == 0) {
                executeBindingsOn(state);
                return;
            }
            mDirtyFlags = 0;
        }
        LiveData<LoadState> stateLiveData = mViewModel == null ? null : mViewModel.stateLiveData;
        ObservableField<String> messageText = mViewModel == null ? null : mViewModel.messageText;
        updateLiveDataRegistration(0, stateLiveData);
        updateRegistration(1, messageText);
        state.setState(stateLiveData == null ? null : stateLiveData.getValue());
        // A null view model or a null field clears the input.
        TextViewBindingAdapter.setText(messageInput, messageText == null ? null : messageText.get());
        executeBindingsOn(state);
    }
}
