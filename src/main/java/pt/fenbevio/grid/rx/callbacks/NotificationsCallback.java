/*
 * Narrows ResultCallback to a list of Notification, adding no methods.
 */
package pt.fenbevio.grid.rx.callbacks;

import java.util.List;

import pt.fenbevio.grid.data.model.Notification;

public interface NotificationsCallback extends ResultCallback<List<Notification>> {
    
}
