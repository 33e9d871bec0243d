/*
 * A Room row for one day of a plan, keyed by its dia string. It carries valor, designacao, numero,
 * imagem, descr, duracao and a start-of-day timestamp.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One day of a week plan. dia is the day as yyyyMMdd; timestamp is that day's start, set by
 * Weekplan.setRange().
 */
@Entity
public class PlanDay {

    private String valor;

    private String designacao;

    /**
     * dia is the only key, so two days with the same dia string are one row, whatever plan they
     * come from.
     */
    @PrimaryKey
    @NonNull
    private String dia = "";

    private int numero;

    private String imagem;

    private String descr;

    private String duracao;

    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp;

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDesignacao() {
        return designacao;
    }

    public void setDesignacao(String designacao) {
        this.designacao = designacao;
    }

    public String getDia() {
        return dia;
    }

    /**
     * The parameter is the key value and should follow the same dia form as the field.
     */
    public void setDia(String dia) {
        this.dia = dia;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
