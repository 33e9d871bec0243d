/*
 * A section's on/off flag, its label and its menu items.
 */
package pt.fenbevio.grid.data.model.config;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup {

    private boolean enabled;

    private String label;

    private List<GridMenuItem> items;

    public boolean getEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Never null: a missing list comes back as a new empty list, so anything added to it is not
     * kept.
     */
    public List<GridMenuItem> getItems() {
        return items != null ? items : new ArrayList<>();
    }
}
