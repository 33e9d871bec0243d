/*
 * Shows one chat thread, loads its messages and sends new ones. onCreate passes the thread id,
 * counterpart id and thumbnail from the arguments to the ConversationViewModel. onCreateView binds
 * the layout and starts the load, and the observed list replaces the adapter contents. Between
 * onResume and onPause, the fragment takes send results, marks the thread read and listens to
 * NotificationsManager for incoming messages, which are appended one by one. Several paths scroll
 * the list to its last row.
 */
package pt.fenbevio.grid.ui.conversation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import logging.facade.Logger;
import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.databinding.ConversationFragmentBinding;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ConversationCallback;
import pt.fenbevio.grid.ui.base.BaseFragment;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.BundleUtils;

public class ConversationFragment extends StatefulFragment implements BaseFragment.KeyboardListener, ConversationCallback {

    private ConversationAdapter adapter;

    private ConversationViewModel viewModel;

    private ConversationFragmentBinding binding;

    /**
     * Created in onResume and cleared in onPause, and holds only the send-result subscription.
     */
    private CompositeDisposable disposables;

    private String counterpartName;

    /**
     * Done on the keyboard sends the current input. Returning false leaves the action unconsumed,
     * so the default IME handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.sendMessage();
        }
        return false;
    }

    private void onMessagesLoaded(List<Conversation> conversations) {

        // Replaces everything the adapter holds, including rows appended through onConversation.
        adapter.setItems(conversations);
    }

    /**
     * Appends a single live message without reloading, then scrolls after a short delay.
     */
    private void onMessageReceived(Conversation conversation) {
        adapter.addItem(conversation);

        scheduleScrollToEnd();
    }

    /**
     * Posting defers the jump until the RecyclerView has handled the current change.
     */
    private void scrollToEndOnInsert() {
        binding.recyclerView.post(this::scrollToEnd);
    }

    private void scheduleScrollToEnd() {
        binding.recyclerView.postDelayed(this::smoothScrollToEnd, 50);
    }

    /**
     * Example: with 12 rows the jump goes to position 11. An empty list gives -1, and nothing
     * happens.
     */
    private void scrollToEnd() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        int lastPosition = adapter.getItemCount() -1;

        if (layoutManager != null && lastPosition > -1) {
            layoutManager.scrollToPosition(lastPosition);
        }
    }

    /**
     * Animated counterpart of scrollToEnd, with the same empty-list guard, run 50 ms after it is
     * scheduled.
     */
    private void smoothScrollToEnd() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        int lastPosition = adapter.getItemCount() -1;

        if (layoutManager != null && lastPosition > -1) {

            layoutManager.smoothScrollToPosition(binding.recyclerView, null, lastPosition);
        }
    }

    /**
     * Only false shows the chat error. True, which also covers blank input, does nothing.
     */
    private void showErrorIfFailed(Boolean wasSuccessful) {
        if (!wasSuccessful) {
            showError(getView(), getString(R.string.chat_error));
        }
    }

    /**
     * Bundles the thread and counterpart data that onCreate reads back, so the keys must match on
     * both sides.
     */
    public static ConversationFragment newInstance(int threadId, String userId, String name, String thumbUrl) {

        Bundle b = new Bundle();
        b.putInt("thread_id", threadId);
        b.putString("counterpartID", userId);
        b.putString("counterpart_name", name);
        b.putString("counterpart_thumb_url", thumbUrl);

        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.tag("ConversationFragment").debug("onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);

        // Missing arguments fall back to thread 0 and empty strings.
        viewModel.setThreadId(BundleUtils.getInt(getArguments(), "thread_id", 0));
        viewModel.setCounterpartThumbUrl(BundleUtils.getString(getArguments(), "counterpart_thumb_url", ""));
        viewModel.setCounterpartId(BundleUtils.getString(getArguments(), "counterpartID", ""));

        counterpartName = BundleUtils.getString(getArguments(), "counterpart_name", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ConversationFragmentBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        adapter = new ConversationAdapter();

        setupLinearRecycler(binding.recyclerView, adapter);

        // Only full data-set changes are observed here, and each one jumps without animation to
        // the last row.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                scrollToEndOnInsert();
            }
        });

        binding.messageInput.setOnEditorActionListener(this::onEditorAction);
        observeKeyboard(binding.getRoot(), this);

        viewModel.getMessages().observe(getViewLifecycleOwner(), this::onMessagesLoaded);
        // Observing before loading lets the posted list reach the adapter as soon as it arrives.
        viewModel.loadMessages();

        return binding.getRoot();
    }

    @Override
    public void onPause() {

        // Marks the thread read once more before the disposables created in onResume are cleared.
        viewModel.markAsRead();
        adapter.removeListener();
        disposables.clear();

        // Stops live messages from reaching this screen while it is paused.
        NotificationsManager.getInstance().updateConversationListener(GridRepository.REMOVE_LISTENER, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(counterpartName);

        disposables = new CompositeDisposable();
        // A PublishSubject does not replay, so a send result emitted while paused never reaches
        // this subscription.
        disposables.add(viewModel.sendResultSubject.subscribe(this::showErrorIfFailed));

        viewModel.markAsRead();

        NotificationsManager.getInstance().updateConversationListener(GridRepository.ADD_LISTENER, this);
    }

    @Override
    public void onConversation(Conversation conversation) {

        // Direction and thumbnail are set before the switch, and the adapter is only touched on
        // the main thread.
        Conversation c = viewModel.applyDirection(conversation);
        getActivity().runOnUiThread(() -> onMessageReceived(c));
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean open) {
        // Opening or closing the keyboard resizes the list, so the last message is brought back
        // into view.
        scheduleScrollToEnd();
    }
}
