/*
 * Receives push messaging callbacks from Firebase. Each callback is logged, incoming messages go
 * to a new NotificationsHelper, and refreshed registration tokens are passed to AuthManager.
 */
package pt.fenbevio.grid.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import logging.facade.Logger;

import pt.fenbevio.grid.NotificationsHelper;
import pt.fenbevio.grid.manager.AuthManager;

public class GridFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "GridFirebaseMessaging";

    @Override
    public void onDeletedMessages() {
        // Runs when pending messages were dropped, and here it is only logged.
        super.onDeletedMessages();
        Logger.tag(TAG).debug("onDeletedMessages() called");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.tag(TAG).debug("onMessageReceived() called with: remoteMessage = [" + remoteMessage + "]");
        // A fresh helper is created for each message, so no state carries over between messages in
        // this class.
        NotificationsHelper notificationsHelper = new NotificationsHelper();
        notificationsHelper.handleRemoteMessage(remoteMessage);
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Logger.tag(TAG).debug("onMessageSent() called with: msgId = [" + msgId + "]");
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.tag(TAG).debug("onNewToken() called");
        // Hands the new token to AuthManager after logging only that the callback ran, without the
        // token value.
        AuthManager.getInstance().updateToken(token);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
        Logger.tag(TAG).debug("onSendError() called with: msgId = [" + msgId + "], e = [" + e + "]");
    }
}
