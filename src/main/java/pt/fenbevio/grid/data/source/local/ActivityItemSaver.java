/*
 * Sets each activity item's foreign key to its parent activity's description, so the items can
 * later be fetched and deleted by that description.
 */
package pt.fenbevio.grid.data.source.local;

import java9.util.function.Consumer;

import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.data.model.ActivityItem;

public final class ActivityItemSaver implements Consumer<ActivityItem> {
    public final Activity activity;

    public ActivityItemSaver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(ActivityItem item) {
        item.setActivity_fk(activity.getDescription());
    }
}
