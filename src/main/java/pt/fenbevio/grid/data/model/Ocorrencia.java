/*
 * One record with id, titulo, texto, data and inicio strings, exposed only through getters and
 * never changed by this class.
 */
package pt.fenbevio.grid.data.model;

public class Ocorrencia {

    private String id;

    private String titulo;

    private String texto;

    private String data;

    private String inicio;

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }

    public String getData() {
        return data;
    }

    public String getInicio() {
        return inicio;
    }
}
