/*
 * Declares batch insert, per-activity delete and read, and a full clear for activity items.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.ActivityItem;

/**
 * Activity items, linked to their activity by activity_fk (the activity's description).
 */
public interface ActivityItemDao {

    void insertAll(List<ActivityItem> items);

    void deleteByActivityFk(String activityFk);

    List<ActivityItem> getByActivityFk(String activityFk);

    void deleteAll();

}
