/*
 * One link of an activity group, stored in its own table and tied to its group through
 * activity_fk.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Keyed by link together with its group, so the same link may appear under several groups but only
 * once per group.
 */
@Entity(primaryKeys = {"link", "activity_fk"})
public class ActivityItem {

    // Must equal the owning Activity's description for the item to be found with that group.
    @NonNull
    private String activity_fk = "";

    private String imagem;

    private String texto;

    @NonNull
    private String link = "";

    @NonNull
    public String getActivity_fk() {
        return activity_fk;
    }

    public void setActivity_fk(@NonNull String activity_fk) {
        this.activity_fk = activity_fk;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    @NonNull
    public String getLink() {
        return link;
    }

    public void setLink(@NonNull String link) {
        this.link = link;
    }
}
