/*
 * Wraps the list of Classes that one calendar answer holds.
 */
package pt.fenbevio.grid.data.model;

import java.util.List;

public class ClassesCalendarResponse {

    private List<Classes> classes;

    public List<Classes> getClasses() {
        return classes;
    }
}
