/*
 * Detail of one class as read from an answer: cor, inicio and fim, its documents, its justificacao
 * and its professores. The class has getters only and initialises no field, so each of them starts
 * out null.
 */
package pt.fenbevio.grid.data.model;

import java.util.List;

public class ClassDetail {

    private String cor;

    private String inicio;

    private String fim;

    private List<Documento> documentos;

    private Justificacao justificacao;

    private List<Professor> professores;

    public String getCor() {
        return cor;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFim() {
        return fim;
    }

    public List<Documento> getDocumentos() {
        return documentos;
    }

    public Justificacao getJustificacao() {
        return justificacao;
    }

    public List<Professor> getProfessores() {
        return professores;
    }
}
