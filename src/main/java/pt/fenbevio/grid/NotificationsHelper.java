/*
 * Turns incoming push messages into system notifications and notification-count updates.
 * handleRemoteMessage reads the message's click_action and sends "chat_message" and "notification"
 * messages down separate paths. Each path derives a timestamp, creates its channel and posts a
 * notification only when the lifecycle tracker allows it, then updates NotificationsManager if
 * that has been initialized. Chat notifications are posted at once with a placeholder icon and
 * posted again with the sender's icon once Picasso loads it.
 */
package pt.fenbevio.grid;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import logging.facade.Logger;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.common.ActivityLifecycleTracker;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.manager.NotificationsManager;
import pt.fenbevio.grid.ui.MainActivity;
import pt.fenbevio.grid.utils.DateUtils;
import pt.fenbevio.grid.utils.UrlUtils;

public class NotificationsHelper {
    /**
     * Reassigned on every showNotification call; the chat path builds its own local builder
     * instead.
     */
    private NotificationCompat.Builder builder;
    /**
     * Picasso holds a Target only weakly, so the latest chat icon's Target is kept here until it
     * loads. Chat notifications share one id, so only the latest one matters.
     */
    private static Target pendingIconTarget;

    @TargetApi(26)
    private void createChatChannel(Context context) {
        // NotificationChannel exists only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String channelId = "chat_channel_01";
        CharSequence channelName = context.getString(R.string.channel_chat_name);
        String channelDescription = context.getString(R.string.channel_chat_description);

        createChannel(context, channelId, channelName, channelDescription);
    }

    /**
     * Shared by both channel helpers: builds a high-importance channel with blue lights and
     * vibration, then registers it. It runs before every post on its path; registering an id that
     * already exists does not create a second channel.
     */
    @TargetApi(26)
    private void createChannel(Context context, String channelId, CharSequence channelName, String channelDescription) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setDescription(channelDescription);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);

        // getSystemService may return null, and in that case the channel is simply not registered.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    @TargetApi(26)
    private void createNotificationsChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String channelId = "notifications_channel_01";
        CharSequence channelName = context.getString(R.string.channel_notifications_name);
        String channelDescription = context.getString(R.string.channel_notifications_description);

        createChannel(context, channelId, channelName, channelDescription);
    }

    /**
     * Parses the raw message_timestamp value as a long. A missing key gives null, and
     * Long.parseLong rejects both null and non-numeric text with NumberFormatException, so either
     * case logs a warning and returns 0.
     */
    private long notificationTimestamp(RemoteMessage remoteMessage) {
        long long_timestamp = 0;
        String notification_timestamp = remoteMessage.getData().get("message_timestamp");
        try {
            long_timestamp = Long.parseLong(notification_timestamp);
        } catch (NumberFormatException nfe) {
            Logger.tag("NotificationsHelper").warn(nfe, "error parsing message_timestamp");
        }

        return long_timestamp;
    }

    /**
     * Chat messages parse the same field through DateUtils.parseTimestamp instead of a plain long
     * parse.
     */
    private long chatTimestamp(RemoteMessage remoteMessage) {
        String message_timestamp = remoteMessage.getData().get("message_timestamp");

        return DateUtils.parseTimestamp(message_timestamp);
    }

    /**
     * The click_action value doubles as the message type. A missing key gives null, and
     * handleRemoteMessage treats null and "" alike as having no type.
     */
    private String getClickAction(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() == null) {
            return ""; // no data in this remoteMessage
        } else {
            return remoteMessage.getData().get("click_action");
        }
    }

    /**
     * Posts a chat notification under id 1000. Since every chat shares that id, a newer chat
     * replaces the one on screen instead of stacking beside it.
     */
    private void showChatNotification(final Context context, RemoteMessage remoteMessage) {
        Logger.tag("NotificationsHelper").verbose("showChatNotification() called with: context = [" + context + "], remoteMessage = [" + remoteMessage + "]");
        final Map<String, String> data = remoteMessage.getData();
        String sender_user_id = data.get("sender_user_id");

        Intent iconIntent = new Intent(context, MainActivity.class);
        iconIntent.setAction("chat_message");
        iconIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // The sender's user id is passed to MainActivity as the thread to open.
        bundle.putString("thread_id", sender_user_id);
        iconIntent.putExtras(bundle);
        // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all chats and
        // overwrites its extras, so they always carry the latest sender.
        PendingIntent iconPendingIntent = PendingIntent.getActivity(context, 1000,
                iconIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        final String title = data.get("title");
        final String body = data.get("body");
        final String icon = data.get("icon");
        final String icon_url = UrlUtils.buildUrl(icon);

        // The placeholder large icon is decoded from resources, so the first post already shows an
        // image.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "chat_channel_01")
                .setSmallIcon(R.drawable.ic_generic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_placeholder))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setChannelId("chat_channel_01");


        builder.setContentIntent(iconPendingIntent);

        // once the sender's icon is loaded, the notification is posted again with it
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // DEFAULT_ALL is added only on this second post, so the default sound, vibration
                // and lights come with the icon version.
                builder.setLargeIcon(bitmap).setDefaults(NotificationCompat.DEFAULT_ALL);

                // Reusing id 1000 replaces the placeholder notification posted earlier.
                postNotification(context, 1000, builder.build());
            }

            // A failed load leaves the placeholder notification as it is.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // Picasso must be called on the main thread; it loads the icon in the background. The
        // placeholder version below is posted without waiting for it.
        pendingIconTarget = target;
        AppExecutors.getInstance().mainThread().execute(() -> Picasso.get().load(icon_url).into(target));

        // Posted right away, so a notification appears even if the icon never loads.
        postNotification(context, 1000, builder.build());
    }

    private void showNotification(Context context, RemoteMessage remoteMessage) {
        Log.d("NotificationsHelper", "showNotification() called with: context = [" + context + "], remoteMessage = [" + remoteMessage + "]");
        Map<String, String> data = remoteMessage.getData();

        Intent iconIntent = new Intent(context, MainActivity.class);
        iconIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        iconIntent.setAction("notification");
        // Request code and notification id 2000 keep general notifications apart from chats, and
        // each new one replaces the previous general notification.
        PendingIntent iconPendingIntent = PendingIntent.getActivity(context, 2000,
                iconIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final String title = data.get("title");
        final String body = data.get("body");

        builder = new NotificationCompat.Builder(context, "notifications_channel_01")
                .setSmallIcon(R.drawable.ic_generic_notification)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setChannelId("notifications_channel_01");


        builder.setContentIntent(iconPendingIntent);

        postNotification(context, 2000, builder.build());
    }

    /**
     * Posting with an id already on screen updates that notification in place; a null
     * NotificationManager drops the post.
     */
    private void postNotification(Context context, int notificationId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Takes the application context from App, so App.onCreate must have run before any message is
     * handled.
     */
    public void handleRemoteMessage(RemoteMessage remoteMessage) {
        Logger.tag("NotificationsHelper").verbose("handleRemoteMessage() called with: remoteMessage = [" + remoteMessage + "]");

        Context context = App.getInstance();
        long timestamp;
        String type = getClickAction(remoteMessage);
        // A missing click_action and an empty one both stop here with an error log.
        if (TextUtils.isEmpty(type)) {
            Logger.tag("NotificationsHelper").error("no type provided for remoteMessage = [" + remoteMessage + "]");
            return;
        }
        switch (type) {
            case "chat_message":
                // The timestamp is computed before the visibility check, so the counters below get
                // it even when no notification is shown.
                timestamp = chatTimestamp(remoteMessage);
                if (ActivityLifecycleTracker.canShowNotifications()) {
                    createChatChannel(context);
                    showChatNotification(context, remoteMessage);
                }
                // Counts are updated whether or not a notification was posted, but only once
                // NotificationsManager has been initialized; messages that arrive earlier skip
                // this update.
                if (NotificationsManager.isInitialized()) {
                    NotificationsManager.getInstance().incrementChatCount(timestamp);
                    NotificationsManager.getInstance().addConversation(remoteMessage, timestamp);
                }
                break;
            case "notification":
                // A missing or non-numeric timestamp arrives here as 0.
                timestamp = notificationTimestamp(remoteMessage);
                if (ActivityLifecycleTracker.canShowNotifications()) {
                    createNotificationsChannel(context);
                    showNotification(context, remoteMessage);
                }
                if (NotificationsManager.isInitialized()) {
                    NotificationsManager.getInstance().onNewNotification(timestamp);
                }
                break;
            // Any other type is logged and otherwise ignored.
            default:
                Logger.tag("NotificationsHelper").error("type not handled = [" + type + "]");
                break;
        }
    }
}
