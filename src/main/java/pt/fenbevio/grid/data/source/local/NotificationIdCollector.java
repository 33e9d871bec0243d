/*
 * Copies each notification's id into a caller-supplied list, which storeNotifications uses to
 * delete stored rows missing from the incoming list.
 */
package pt.fenbevio.grid.data.source.local;

import java9.util.function.Consumer;

import java.util.List;

import pt.fenbevio.grid.data.model.Notification;

public final class NotificationIdCollector implements Consumer<Notification> {
    public final List ids;

    public NotificationIdCollector(List ids) {
        this.ids = ids;
    }

    @Override
    public final void accept(Notification item) {
        ids.add(item.getId());
    }
}
