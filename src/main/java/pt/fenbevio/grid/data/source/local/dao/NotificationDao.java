/*
 * Adds to BaseDao the ability to clear, list, mark read by id, and delete by id for notifications.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.Notification;

public interface NotificationDao extends BaseDao<Notification> {

    void deleteAll();

    List<Notification> getAll();

    void updateRead(boolean read, String id);

    void deleteById(String id);

}
