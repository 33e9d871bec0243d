/*
 * Loads the list of chat threads and, when a deep-link id is set, picks the matching thread.
 * loadConversations fetches on the io scheduler and passes the result on the main thread to
 * handleConversationsLoaded. That handler publishes the list and then runs the deep-link match,
 * and a match goes out on selectionSubject for the fragment to open.
 */
package pt.fenbevio.grid.ui.conversation;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import java9.util.Optional;
import java9.util.stream.StreamSupport;
import logging.facade.Logger;
import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.BaseViewModel;

public class ConversationsListViewModel extends BaseViewModel {

    private final MutableLiveData<List<ConversationsList>> conversationsLiveData;
    public final PublishSubject<ConversationsList> selectionSubject;

    /**
     * Cleared after the first match, so later reloads do not reopen the same thread. An unmatched
     * id stays and is tried again on the next load.
     */
    private String deepLinkId;

    public ConversationsListViewModel() {
        super();
        selectionSubject = PublishSubject.create();
        conversationsLiveData = new MutableLiveData<>();
    }

    private void handleDeepLinking(List<ConversationsList> conversationsLists) {
        Logger.tag("ConversationsListViewM").debug("handleDeepLinking() called with: conversationsLists = [" + conversationsLists + "]");
        // Example: "17" matches the first thread with id 17, while "abc" parses to -1, which only
        // a thread with id -1 would match.
        int threadId = parseThreadId(deepLinkId);

        Optional<ConversationsList> match = StreamSupport.stream(conversationsLists)
                .filter(item -> item.getThreadId().equals(threadId))
                .findFirst();

        if (match.isPresent()) {
            deepLinkId = null;
            selectionSubject.onNext(match.get());
        }
    }

    private int parseThreadId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void onLoadStarted(Disposable disposable) {
        stateLiveData.postValue(LoadState.LOADING);
    }

    private void handleConversationsLoaded(List<ConversationsList> conversationsLists) {
        postListState(conversationsLists);
        conversationsLiveData.postValue(conversationsLists);

        // An empty or null id skips the match entirely.
        if (!TextUtils.isEmpty(deepLinkId)) {
            handleDeepLinking(conversationsLists);
        }
    }

    private void handleError(Throwable e) {
        postError(e);
    }

    public void loadConversations() {
        Disposable subscription = GridRepository.getInstance()
                .getConversationList()
                .doOnSubscribe(this::onLoadStarted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleConversationsLoaded, this::handleError);

        disposables.add(subscription);
    }

    public MutableLiveData<List<ConversationsList>> getConversations() {
        return conversationsLiveData;
    }

    public void setDeepLinkId(String deepLinkId) {
        Logger.tag("ConversationsListViewM").debug("setDeepLinkId() called with: string = [" + deepLinkId + "]");

        this.deepLinkId = deepLinkId;
    }
}
