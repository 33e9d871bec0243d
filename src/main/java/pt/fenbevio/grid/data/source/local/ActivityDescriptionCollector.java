package pt.fenbevio.grid.data.source.local;

import f.b.o0.f_2;

import java.util.List;

import pt.fenbevio.grid.data.model.Activity;

/**
 * Appends each activity's description. saveActivities uses these descriptions as the keys for
 * deciding which stored activities to keep.
 */
public final class ActivityDescriptionCollector implements f_2<Activity> {
    public final List descriptions;

    public ActivityDescriptionCollector(List descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public final void m(Activity item) {
        descriptions.add(item.getDescription());
    }
}
