/*
 * Lists the chat threads and opens one when it is tapped or when it matches the deep-link thread
 * id from the arguments. onCreate hands the id to the view model, and onCreateView binds the list
 * and starts the load. onResume wires both the adapter click listener and the view model's
 * selection stream to onItemClick.
 */
package pt.fenbevio.grid.ui.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.databinding.ConversationsListBinding;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.BundleUtils;

public class ConversationsListFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<ConversationsList> {

    private ConversationsListAdapter adapter;

    private ConversationsListViewModel viewModel;

    private CompositeDisposable disposables;

    private void onConversationsLoaded(List<ConversationsList> conversationsLists) {
        adapter.setItems(conversationsLists);
    }

    /**
     * The id is stored as a string under "thread_id". The view model parses it, and an empty or
     * missing value turns deep linking off.
     */
    public static Fragment newInstance(String deepLinkingId) {

        Fragment fragment = new ConversationsListFragment();
        Bundle args = new Bundle();
        args.putString("thread_id", deepLinkingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ConversationsListViewModel.class);

        viewModel.setDeepLinkId(BundleUtils.getString(getArguments(), "thread_id", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ConversationsListBinding binding = ConversationsListBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        adapter = new ConversationsListAdapter();

        setupLinearRecycler(binding.recyclerView, adapter);

        viewModel.getConversations().observe(getViewLifecycleOwner(), this::onConversationsLoaded);
        viewModel.loadConversations();

        return binding.getRoot();
    }

    @Override
    public void onItemClick(ConversationsList conversationsList) {
        // The summary's thread id, user id, name and thumbnail become the chat screen's arguments.
        ConversationFragment fragment = ConversationFragment.newInstance(
                conversationsList.getThreadId(),
                conversationsList.getUserId(),
                conversationsList.getName(),
                conversationsList.getThumbUrl()
        );

        showFragment(fragment, R.id.container, "ConversationFragment", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        setTitleRes(R.string.title_chat);

        // The listener and a fresh disposable container are created here and torn down in onStop. Taps
        // and deep-link selections open a thread only between the two.
        adapter.setListener(this);
        disposables = new CompositeDisposable();
        // selectionSubject does not replay, so a deep-link match emitted while no subscription
        // exists is dropped.
        disposables.add(viewModel.selectionSubject.subscribe(this::onItemClick));

        // Asks NotificationsManager for the chat count on every resume.
        NotificationsManager.getInstance().subscribeChatCount();
    }

    @Override
    public void onStop() {
        // Undoes the listener and subscription set up in onResume.
        adapter.removeListener();
        disposables.clear();
        super.onStop();
    }
}
