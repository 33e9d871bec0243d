/*
 * A Room row for one training day's detail. Its exercise list lives outside the table and is
 * attached by calling setExercicios after a load.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A training day's detail, keyed by its date (data). Its exercises are stored in Exercicio under
 * the same date.
 */
@Entity
public class DayDetail {

    private String valor;

    private String designacao;

    /**
     * data is the only key, so saving a detail for a date already stored collides with that row.
     */
    @PrimaryKey
    @NonNull
    private String data = "";

    private String descr;

    private String imagem;

    private String duracao;

    @Ignore
    private List<Exercicio> exercicios;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public List<Exercicio> getExercicios() {
        return exercicios;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getExercicios.
     */
    public void setExercicios(List<Exercicio> exercicios) {
        this.exercicios = exercicios;
    }
}
