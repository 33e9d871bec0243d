package pt.fenbevio.grid.ui.conversation;

import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.p;

import e.a.q.a;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.BaseViewModel;
import pt.fenbevio.grid.util.UrlUtils;

/**
 * Holds one thread's messages, the input text and send results. Each message's direction and
 * avatar come from comparing its sender with counterpartId.
 */
public class ConversationViewModel extends BaseViewModel {

    private String counterpartThumbUrl;
    private String myThumbUrl;
    private String counterpartId;

    private int threadId;

    public ObservableField<String> messageText;

    public final a<Boolean> sendResultSubject;

    private final p<List<Conversation>> messagesLiveData;

    public ConversationViewModel() {
        super();

        // Stays null when there is no profile, so outgoing messages then get a null thumbnail.
        myThumbUrl = null;
        messageText = new ObservableField<>();

        sendResultSubject = a.n();
        messagesLiveData = new p<>();

        Perfil profile = AuthManager.getInstance().getProfile();

        if (profile != null) {
            myThumbUrl = UrlUtils.resolveUrl(profile.getFoto());
        }
    }

    private void handleMessagesLoaded(List<Conversation> conversations) {
        postListState(conversations);
        messagesLiveData.j(conversations);

        markAsRead();
    }

    private Single mapMessagesToItems(List<Conversation> conversations) {
        return e.a.a.c(conversations)
                .g(this::applyDirection)
                .k();
    }

    private void handleError(Throwable e) {
        postError(e);
    }

    private void onLoadStarted(Disposable disposable) {
        stateLiveData.j(LoadState.LOADING);
    }

    /**
     * The input is cleared before the request. On failure the text is not restored, and only false
     * is emitted.
     */
    public void sendMessage() {

        String text = messageText.get();

        // blank input is reported as a successful no-op
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            sendResultSubject.f(true);
            return;
        }

        messageText.set("");

        // The returned list replaces the displayed messages rather than being appended to them.
        Disposable subscription = GridRepository.getInstance()
                .getConversationsWith(threadId, text)
                .j(e.a.p.a.b())
                .j(e.a.p.a.b())
                .d(this::mapMessages)
                .f(AndroidSchedulers.mainThread())
                .h(c -> handleSendSuccess(text, c), e -> handleSendError(text, e));

        disposables.d(subscription);
    }

    private void handleSendSuccess(String txt, List<Conversation> conversations) {
        handleSendMessageSuccess(txt, conversations);
    }

    private Single mapMessages(List<Conversation> conversations) {
        return e.a.a.c(conversations)
                .g(this::applyDirection)
                .k();
    }

    private void handleSendError(String txt, Throwable e) {
        handleSendMessageError(txt, e);
    }

    /**
     * Called after loading, after each send and from the fragment. Failures are only logged.
     */
    public void markAsRead() {

        Disposable subscription = GridRepository.getInstance()
                .deleteItem(threadId)
                .j(e.a.p.a.b())
                .h(r -> n.a.a.a("ConversationViewModel").a("markAsRead() %s", r),
                        e -> n.a.a.a("ConversationViewModel").c(e, "markAsRead()"));

        disposables.d(subscription);
    }

    /**
     * A successful send emits nothing on sendResultSubject. Only blank input (true) and failures
     * (false) do.
     */
    private void handleSendMessageSuccess(String txt, List<Conversation> conversations) {
        n.a.a.a("ConversationViewModel").a("handleSendMessageSuccess() called with: message = [" + txt + "]");

        postListState(conversations);

        messagesLiveData.j(conversations);

        markAsRead();
    }

    private void handleSendMessageError(String txt, Throwable e) {
        n.a.a.a("ConversationViewModel").a("handleSendMessageError() called with: message = [" + txt + "], throwable = [" + e + "]");


        sendResultSubject.f(false);
    }

    public void setCounterpartThumbUrl(String counterpartThumbUrl) {
        this.counterpartThumbUrl = counterpartThumbUrl;
    }

    public void setCounterpartId(String counterpartId) {
        this.counterpartId = counterpartId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public p<List<Conversation>> getMessages() {
        return messagesLiveData;
    }

    public void loadMessages() {
        Disposable subscription = GridRepository.getInstance()
                .getConversations(threadId)
                .c(this::onLoadStarted)
                .j(e.a.p.a.b())
                .d(this::mapMessagesToItems)
                .f(AndroidSchedulers.mainThread())
                .h(this::handleMessagesLoaded, this::handleError);

        disposables.d(subscription);
    }

    /**
     * Mutates and returns the same object. A null sender id throws, and an unset counterpartId
     * makes every message outgoing.
     */
    public Conversation applyDirection(Conversation c) {

        String thumbUrl;

        // messages sent by the counterpart are incoming, everything else is ours
        boolean isIncoming = c.getSenderId().equals(counterpartId);
        c.setType(isIncoming ? "incoming" : "outgoing");

        thumbUrl = isIncoming ? counterpartThumbUrl : myThumbUrl;
        c.setThumbUrl(thumbUrl);

        return c;
    }
}
