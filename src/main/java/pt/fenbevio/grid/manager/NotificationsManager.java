/*
 * Holds two badge counts, unread notifications and new chat messages, and tells the listeners of
 * each whenever a count changes. Listener sets are updated through op codes from GridRepository,
 * and a new count listener gets the current value at once. loadCounts recounts the unread items
 * from the server's list and asks for the chat count in a separate request. addConversation turns
 * the data map of a pushed message into a Conversation through Gson and hands it to the
 * conversation listeners on the main thread. One instance is shared and created by the first
 * getInstance call.
 */
package pt.fenbevio.grid.manager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;
import logging.facade.Logger;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.Notification;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ConversationCallback;
import pt.fenbevio.grid.ui.callback.PositionListener;
import pt.fenbevio.grid.ui.notifications.NotificationCountListener;
import pt.fenbevio.grid.utils.UrlUtils;

/**
 * The badge counts (unread notifications, new chat messages) and the chat messages pushed while a
 * thread is open. Listeners are added with op 1 and removed with op 2. Created on first use.
 */
public class NotificationsManager {
    private static NotificationsManager instance;

    /**
     * volatile so a count written on one thread is seen on the others.
     */
    private volatile int unreadCount;
    private volatile int chatCount;
    /**
     * Concurrent sets let listeners be added or removed while another thread is iterating.
     */
    private final Set<NotificationCountListener> unreadListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<PositionListener> chatCountListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Set<ConversationCallback> conversationListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Tells whether getInstance has run yet, without creating the instance.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    public static synchronized NotificationsManager getInstance() {
        if (instance == null) {
            instance = new NotificationsManager();
        }
        return instance;
    }

    /**
     * An op equal to neither constant leaves the set unchanged.
     */
    private static <T> void update(Set<T> listeners, int op, T listener) {
        if (op == GridRepository.ADD_LISTENER) {
            listeners.add(listener);
        } else if (op == GridRepository.REMOVE_LISTENER) {
            listeners.remove(listener);
        }
    }

    /** A listener added with ADD_LISTENER gets the current count at once. */
    public void updateUnreadListener(int op, NotificationCountListener listener) {
        update(unreadListeners, op, listener);
        // false marks this as the current value rather than a new notification.
        if (op == GridRepository.ADD_LISTENER) listener.setNotificationsCount(unreadCount, false);
    }

    public void updateChatCountListener(int op, PositionListener listener) {
        update(chatCountListeners, op, listener);
        if (op == GridRepository.ADD_LISTENER) listener.onPositionSelected(chatCount);
    }

    public void updateConversationListener(int op, ConversationCallback listener) {
        update(conversationListeners, op, listener);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void onNewNotification(long timestamp) {
        // The flag true tells listeners this count comes from a new notification.
        unreadCount++;
        for (NotificationCountListener listener : unreadListeners) {
            listener.setNotificationsCount(unreadCount, true);
        }
    }

    /**
     * The unread count as the notifications list last counted it.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        for (NotificationCountListener listener : unreadListeners) {
            listener.setNotificationsCount(count, false);
        }
    }

    public void incrementChatCount(long timestamp) {
        // Goes through setChatCount so the listeners hear of the new count.
        setChatCount(chatCount + 1);
    }

    private void setChatCount(int count) {
        chatCount = count;
        for (PositionListener listener : chatCountListeners) {
            listener.onPositionSelected(count);
        }
    }

    /**
     * Asks the server for both counts: the unread notifications in its list and the new chat messages.
     */
    public void loadCounts() {
        GridRepository.getInstance().loadNotifications(resource -> {
            // A failed request leaves the unread count as it was.
            if (!resource.isSuccess()) return;
            // Counts the items whose isRead is false; an empty list sets the count to 0.
            int unread = 0;
            for (Notification notification : resource.getData()) {
                if (!notification.isRead()) unread++;
            }
            setUnreadCount(unread);
        });
        // Runs without waiting for the notifications reply.
        subscribeChatCount();
    }

    /**
     * Asks the server for the number of new chat messages.
     */
    public void subscribeChatCount() {
        // Without observeOn, setChatCount and the listeners run on the io thread that delivers the
        // result; a failure is only logged.
        GridRepository.getInstance().getNewMessagesCount()
                .subscribeOn(Schedulers.io())
                .subscribe(count -> setChatCount(count.getCount()),
                        e -> Logger.tag("NotificationsManager").error("chat count failed: " + e));
    }

    /**
     * A pushed chat message, handed to the open threads on the main thread.
     */
    public void addConversation(RemoteMessage message, long timestamp) {
        // The push data keys sender_user_id, body and icon are mapped to Conversation fields by
        // name.
        Map<String, String> data = message.getData();
        JsonObject json = new JsonObject();
        json.addProperty("senderId", data.get("sender_user_id"));
        json.addProperty("message", data.get("body"));
        // The icon path is resolved to a full url before it is stored.
        json.addProperty("thumbUrl", UrlUtils.resolveUrl(data.get("icon")));
        Conversation conversation = new Gson().fromJson(json, Conversation.class);
        // Listeners are called on the main thread even though the push may arrive on another.
        AppExecutors.getInstance().mainThread().execute(() -> {
            for (ConversationCallback listener : conversationListeners) {
                listener.onConversation(conversation);
            }
        });
    }
}
