/*
 * A missed class as read from an answer, with its class id, dia, inicio, fim, justificacao and a
 * timestamp. Only the timestamp has a setter, so it is the one value this class lets code change.
 */
package pt.fenbevio.grid.data.model;

public class Absence {

    private String idClass;

    private String dia;

    private String inicio;

    private String fim;

    private Justificacao justificacao;

    private long timestamp;

    public String getIdClass() {
        return idClass;
    }

    public String getDia() {
        return dia;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFim() {
        return fim;
    }

    public Justificacao getJustificacao() {
        return justificacao;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
