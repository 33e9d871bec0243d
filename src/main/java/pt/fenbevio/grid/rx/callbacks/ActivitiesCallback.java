package pt.fenbevio.grid.rx.callbacks;

import java.util.List;

import pt.fenbevio.grid.data.model.Activity;

/**
 * Result callback whose success value is a list of Activity.
 */
public interface ActivitiesCallback extends ResultCallback<List<Activity>> {

}
