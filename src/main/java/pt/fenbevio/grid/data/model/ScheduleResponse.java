/*
 * Wraps the list of calendar entries; getSchedule returns null if no list was ever set.
 */
package pt.fenbevio.grid.data.model;

import java.util.List;

public class ScheduleResponse {

    private List<Schedule> schedule;

    public List<Schedule> getSchedule() {
        return schedule;
    }
}
