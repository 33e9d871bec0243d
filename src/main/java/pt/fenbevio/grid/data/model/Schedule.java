/*
 * Serializable value for one calendar entry, with read-only text fields and a timestamp that
 * callers fill in.
 */
package pt.fenbevio.grid.data.model;

import java.io.Serializable;

/**
 * One entry of the school calendar: an event, an occurrence or a class ("tipo"), on a day
 * ("data", yyyy-MM-dd) from "inicio" to "fim" (HH:mm, empty for a whole day), in the colour "cor".
 */
public class Schedule implements Serializable {

    private String id;

    private String tipo;

    private String titulo;

    private String data;

    private String inicio;

    private String fim;

    private String cor;

    /**
     * Not filled along with the other fields: it stays 0 until setTimestamp is called.
     */
    private long timestamp;

    public String getId() {
        return id;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getData() {
        return data;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFim() {
        return fim;
    }

    public String getCor() {
        return cor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
