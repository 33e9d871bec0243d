/*
 * A Room row for one notification, keyed by its id, with a title, message, read flag, tipo and
 * data.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Notification {

    /**
     * Each notification needs a distinct id; saving one whose id is already stored collides with
     * that row.
     */
    @PrimaryKey
    @NonNull
    private String id = "";

    private String title;

    private String message;

    /**
     * read defaults to false, so a newly built row counts as unread until setRead(true) is called.
     */
    private boolean read;

    private String tipo;

    private String data;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Only changes this object; the stored row keeps its old flag until the object is saved again.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
