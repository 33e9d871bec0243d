package pt.fenbevio.grid.data.source.local;

import f.b.o0.f_2;

import java.util.List;

import pt.fenbevio.grid.data.model.Notification;

/**
 * Gathers incoming notification ids. storeNotifications later deletes stored rows whose id is not
 * among them.
 */
public final class NotificationIdCollector implements f_2<Notification> {
    public final List ids;

    public NotificationIdCollector(List ids) {
        this.ids = ids;
    }

    @Override
    public final void m(Notification item) {
        ids.add(item.getId());
    }
}
