/*
 * Wraps the notifications list of one answer, which the getter returns as it is.
 */
package pt.fenbevio.grid.data.model;

import java.util.List;

public class NotificationResponse {

    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
