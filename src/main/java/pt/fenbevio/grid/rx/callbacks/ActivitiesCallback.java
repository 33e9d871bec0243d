package pt.fenbevio.grid.rx.callbacks;

import java.util.List;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.Activity;

/**
 * Receives the list of Activity, or the ApiError its load failed with.
 */
public interface ActivitiesCallback {
    void onActivitiesLoaded(List<Activity> activities);

    void onError(ApiError error);
}
