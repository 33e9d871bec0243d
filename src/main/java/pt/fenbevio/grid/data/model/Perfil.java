/*
 * A Room row for the member's profile, holding email, foto, nome, telemovel and three on or off
 * settings.
 */
package pt.fenbevio.grid.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The member's profile. The three notification settings are nullable columns; a missing value
 * reads as off.
 */
@Entity
public class Perfil {

    /**
     * id is the key, so saving a profile with an id already stored collides with that row.
     */
    @PrimaryKey
    private int id;

    private String email;

    private String foto;

    private String nome;

    private String telemovel;

    /**
     * Boxed so a missing value can be stored as null, kept apart from an explicit false.
     */
    private Boolean notificacao1;

    private Boolean notificacao2;

    private Boolean notificacao3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    /**
     * Checks for null before unboxing, because unboxing null would throw: null gives false, FALSE
     * gives false and TRUE gives true.
     */
    public boolean getNotificacao1() {
        return notificacao1 != null && notificacao1;
    }

    /**
     * Takes a Boolean, so null may be stored, and reading it back through the getter gives false.
     */
    public void setNotificacao1(Boolean notificacao1) {
        this.notificacao1 = notificacao1;
    }

    /**
     * Same null handling as getNotificacao1.
     */
    public boolean getNotificacao2() {
        return notificacao2 != null && notificacao2;
    }

    public void setNotificacao2(Boolean notificacao2) {
        this.notificacao2 = notificacao2;
    }

    /**
     * Same null handling as getNotificacao1.
     */
    public boolean getNotificacao3() {
        return notificacao3 != null && notificacao3;
    }

    public void setNotificacao3(Boolean notificacao3) {
        this.notificacao3 = notificacao3;
    }
}
