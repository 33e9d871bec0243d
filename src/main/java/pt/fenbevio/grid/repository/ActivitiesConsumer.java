package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import java.util.List;

import pt.fenbevio.grid.data.model.Activity;
import pt.fenbevio.grid.rx.callbacks.ActivitiesCallback;

/**
 * Holds an activity list. m passes it, with the callback argument cast to ActivitiesCallback, to
 * GridRepository.handleActivities.
 */
public final class ActivitiesConsumer implements f_2 {
    public final List<Activity> activities;

    public ActivitiesConsumer(List<Activity> activities) {
        this.activities = activities;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleActivities(activities, (ActivitiesCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
