/*
 * Declares batch insert, single delete, full read and full clear for activities.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.Activity;

/**
 * Activities, keyed by description.
 */
public interface ActivityDao {

    void insertAll(List<Activity> activities);

    void delete(Activity activity);

    List<Activity> getAll();

    void deleteAll();

}
