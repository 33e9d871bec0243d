/*
 * One menu entry: a numeric id, its description text and a resource name, all read-only.
 */
package pt.fenbevio.grid.data.model.config;

public class GridMenuItem {

    private int id;

    private String description;

    private String resourceName;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getResourceName() {
        return resourceName;
    }
}
