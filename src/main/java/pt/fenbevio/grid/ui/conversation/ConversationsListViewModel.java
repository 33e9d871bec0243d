package pt.fenbevio.grid.ui.conversation;

import android.text.TextUtils;

import androidx.lifecycle.p;

import e.a.q.a;

import f.b.p0.e1;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.BaseViewModel;

public class ConversationsListViewModel extends BaseViewModel {

    private final p<List<ConversationsList>> conversationsLiveData;
    public final a<ConversationsList> selectionSubject;

    private String deepLinkId;

    public ConversationsListViewModel() {
        super();
        selectionSubject = a.n();
        conversationsLiveData = new p<>();
    }

    /**
     * On a match the id is cleared so later reloads do not reopen the thread. Without a match it
     * is kept and retried on the next load.
     */
    private void handleDeepLinking(List<ConversationsList> conversationsLists) {
        n.a.a.a("ConversationsListViewM").a("handleDeepLinking() called with: conversationsLists = [" + conversationsLists + "]");
        int threadId = parseThreadId(deepLinkId);

        f.b.w match = e1.a(conversationsLists)
                .e(item -> item.getThreadId().equals(threadId))
                .d();

        if (match.c()) {
            deepLinkId = null;
            selectionSubject.f((ConversationsList) match.b());
        }
    }

    /**
     * Returns -1 for null or non-numeric input instead of throwing.
     */
    private int parseThreadId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void onLoadStarted(Disposable disposable) {
        stateLiveData.j(LoadState.LOADING);
    }

    /**
     * List state is posted before the data. Deep linking runs only after the list is published, so
     * the selected item comes from that list.
     */
    private void handleConversationsLoaded(List<ConversationsList> conversationsLists) {
        postListState(conversationsLists);
        conversationsLiveData.j(conversationsLists);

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
                .c(this::onLoadStarted)
                .j(e.a.p.a.b())
                .f(AndroidSchedulers.mainThread())
                .h(this::handleConversationsLoaded, this::handleError);

        disposables.d(subscription);
    }

    public p<List<ConversationsList>> getConversations() {
        return conversationsLiveData;
    }

    public void setDeepLinkId(String deepLinkId) {
        n.a.a.a("ConversationsListViewM").a("setDeepLinkingId() called with: string = [" + deepLinkId + "]");

        this.deepLinkId = deepLinkId;
    }
}
