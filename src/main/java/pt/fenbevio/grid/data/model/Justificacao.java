/*
 * A justification with its documents, estado and texto. It has getters only, and no field is
 * initialised here.
 */
package pt.fenbevio.grid.data.model;

import java.util.List;

public class Justificacao {

    private List<Documento> docs;

    private String estado;

    private String texto;

    public List<Documento> getDocs() {
        return docs;
    }

    public String getEstado() {
        return estado;
    }

    public String getTexto() {
        return texto;
    }
}
