package pt.fenbevio.grid.ui.notifications;

/**
 * Receives the unread notification count whenever it changes.
 */
public interface NotificationCountListener {

    void setNotificationsCount(int count, boolean started);
}
