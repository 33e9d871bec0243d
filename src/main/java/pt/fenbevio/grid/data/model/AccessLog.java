/*
 * One access record kept as a Room row, with its date, hora and direction strings plus a
 * timestamp.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The three strings together form the key, so a second record with the same date, hora and
 * direction collides with the first.
 */
@Entity(primaryKeys = {"date", "hora", "direction"})
public class AccessLog {

    // Key columns start as empty strings so they are never null, as @NonNull requires.
    @NonNull
    private String date = "";

    @NonNull
    private String hora = "";

    @NonNull
    private String direction = "";

    private long timestamp;

    public String getDate() {
        return date;
    }

    public String getHora() {
        return hora;
    }

    public String getDirection() {
        return direction;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }

    public void setHora(@NonNull String hora) {
        this.hora = hora;
    }

    public void setDirection(@NonNull String direction) {
        this.direction = direction;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
