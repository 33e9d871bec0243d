/*
 * Callback receiving the unread notification count and a started flag.
 */
package pt.fenbevio.grid.ui.notifications;

/**
 * Told the number of unread notifications; started is true when a new one has just arrived.
 */
public interface NotificationCountListener {
    void setNotificationsCount(int count, boolean started);
}
