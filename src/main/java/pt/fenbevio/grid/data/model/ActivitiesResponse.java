/*
 * Wraps the list of activity groups carried by one answer.
 */
package pt.fenbevio.grid.data.model;

import java.util.List;

public class ActivitiesResponse {

    private List<Activity> activities;

    public List<Activity> getActivities() {
        return activities;
    }
}
