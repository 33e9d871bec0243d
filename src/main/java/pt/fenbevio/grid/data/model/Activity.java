/*
 * A Room row for one activity group, with its items held in memory only.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One activity group, keyed by its description. Its items are stored in ActivityItem, linked by
 * activity_fk.
 */
@Entity
public class Activity {

    /**
     * The description is the key, so two groups with the same description end up as one row.
     */
    @PrimaryKey
    @NonNull
    private String description = "";

    @Ignore
    private List<ActivityItem> items;

    @NonNull
    public String getDescription() {
        return description;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    public List<ActivityItem> getItems() {
        return items;
    }

    public void setItems(List<ActivityItem> items) {
        this.items = items;
    }
}
