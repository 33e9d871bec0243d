/*
 * Adds each incoming activity's description to a caller-supplied list, which saveActivities later
 * uses to decide which stored activities to delete.
 */
package pt.fenbevio.grid.data.source.local;

import java9.util.function.Consumer;

import java.util.List;

import pt.fenbevio.grid.data.model.Activity;

public final class ActivityDescriptionCollector implements Consumer<Activity> {
    public final List descriptions;

    public ActivityDescriptionCollector(List descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public final void accept(Activity item) {
        descriptions.add(item.getDescription());
    }
}
