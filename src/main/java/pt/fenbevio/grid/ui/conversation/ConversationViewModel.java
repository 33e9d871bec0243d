/*
 * Keeps the state of one chat thread: it loads messages, sends new ones and marks the thread read
 * through GridRepository. Work runs on the io scheduler, and load and send results are handled on
 * the main thread. Every message passes through applyDirection, which stamps it incoming or
 * outgoing and sets its thumbnail. Loads and successful sends publish the full list through
 * messagesLiveData and then mark the thread read, while failed sends and blank input are reported
 * on sendResultSubject. The thread and counterpart setters must run before loadMessages, since the
 * requests and applyDirection read those fields.
 */
package pt.fenbevio.grid.ui.conversation;

import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import logging.facade.Logger;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.ui.base.BaseViewModel;
import pt.fenbevio.grid.utils.UrlUtils;

public class ConversationViewModel extends BaseViewModel {

    private String counterpartThumbUrl;
    /**
     * Resolved from the signed-in profile photo in the constructor. It stays null when there is no
     * profile, and outgoing rows then get a null thumbnail.
     */
    private String myThumbUrl;
    private String counterpartId;

    private int threadId;

    public ObservableField<String> messageText;

    /**
     * Emits false on a failed send and true for blank input. With no subscriber at that moment,
     * the value is lost.
     */
    public final PublishSubject<Boolean> sendResultSubject;

    private final MutableLiveData<List<Conversation>> messagesLiveData;

    public ConversationViewModel() {
        super();

        myThumbUrl = null;
        messageText = new ObservableField<>();

        sendResultSubject = PublishSubject.create();
        messagesLiveData = new MutableLiveData<>();

        Perfil profile = AuthManager.getInstance().getProfile();

        if (profile != null) {
            myThumbUrl = UrlUtils.resolveUrl(profile.getFoto());
        }
    }

    /**
     * The state and list are posted first, then a separate read request starts, whose failure is
     * only logged.
     */
    private void handleMessagesLoaded(List<Conversation> conversations) {
        postListState(conversations);
        messagesLiveData.postValue(conversations);

        markAsRead();
    }

    /**
     * Changes every message in place through applyDirection and collects them into a list in the
     * same order.
     */
    private Single<List<Conversation>> mapMessagesToItems(List<Conversation> conversations) {
        return Observable.fromIterable(conversations)
                .map(this::applyDirection)
                .toList();
    }

    private void handleError(Throwable e) {
        postError(e);
    }

    /**
     * doOnSubscribe runs on the subscribing thread, and postValue accepts calls from any thread.
     */
    private void onLoadStarted(Disposable disposable) {
        stateLiveData.postValue(LoadState.LOADING);
    }

    public void sendMessage() {

        String text = messageText.get();

        // blank input is reported as a successful no-op
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            sendResultSubject.onNext(true);
            return;
        }

        // The input is cleared before the request, and the sent text is kept in a local for the
        // success and error handlers.
        messageText.set("");

        // The reply is a message list, mapped like a load, and on success it replaces the
        // displayed list.
        Disposable subscription = GridRepository.getInstance()
                .sendChatMessage(threadId, text)
                .subscribeOn(Schedulers.io())
                .flatMap(this::mapMessages)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> handleSendSuccess(text, c), e -> handleSendError(text, e));

        disposables.add(subscription);
    }

    private void handleSendSuccess(String txt, List<Conversation> conversations) {
        handleSendMessageSuccess(txt, conversations);
    }

    private Single<List<Conversation>> mapMessages(List<Conversation> conversations) {
        return Observable.fromIterable(conversations)
                .map(this::applyDirection)
                .toList();
    }

    /**
     * Logs the failure and emits false, which the fragment shows as the chat error.
     */
    private void handleSendError(String txt, Throwable e) {
        handleSendMessageError(txt, e);
    }

    /**
     * Starts a read request whose result and errors are only logged. It runs after each load and
     * send success, and from the fragment on resume and pause.
     */
    public void markAsRead() {

        Disposable subscription = GridRepository.getInstance()
                .markChatAsRead(threadId)
                .subscribeOn(Schedulers.io())
                .subscribe(r -> Logger.tag("ConversationViewModel").debug("markAsRead() %s", r),
                        e -> Logger.tag("ConversationViewModel").warn(e, "markAsRead()"));

        disposables.add(subscription);
    }

    private void handleSendMessageSuccess(String txt, List<Conversation> conversations) {
        Logger.tag("ConversationViewModel").debug("handleSendMessageSuccess() called with: message = [" + txt + "]");

        postListState(conversations);

        messagesLiveData.postValue(conversations);

        markAsRead();
    }

    private void handleSendMessageError(String txt, Throwable e) {
        Logger.tag("ConversationViewModel").debug("handleSendMessageError() called with: message = [" + txt + "], throwable = [" + e + "]");


        sendResultSubject.onNext(false);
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

    public MutableLiveData<List<Conversation>> getMessages() {
        return messagesLiveData;
    }

    /**
     * Example: with threadId 7 this requests thread 7's messages and posts LOADING on subscribe.
     * On success it publishes the directed list, and errors go to postError.
     */
    public void loadMessages() {
        Disposable subscription = GridRepository.getInstance()
                .getConversations(threadId)
                .doOnSubscribe(this::onLoadStarted)
                .subscribeOn(Schedulers.io())
                .flatMap(this::mapMessagesToItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMessagesLoaded, this::handleError);

        disposables.add(subscription);
    }

    public Conversation applyDirection(Conversation c) {

        String thumbUrl;

        // messages sent by the counterpart are incoming, everything else is ours
        boolean isIncoming = c.getSenderId().equals(counterpartId);
        // Example: with counterpartId "42", a message from sender "42" becomes incoming with
        // counterpartThumbUrl, and sender "7" becomes outgoing with myThumbUrl. The same object is
        // changed and returned.
        c.setType(isIncoming ? "incoming" : "outgoing");

        thumbUrl = isIncoming ? counterpartThumbUrl : myThumbUrl;
        c.setThumbUrl(thumbUrl);

        return c;
    }
}
