/*
 * A Room row for one training plan, keyed by id, with its weeks held only in memory.
 */
package pt.fenbevio.grid.data.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity
public class Plan {

    /**
     * The id that PlanWeek.planId points to; deleting this row also deletes its weeks through that
     * foreign key.
     */
    @PrimaryKey
    private int id;

    private String nome;

    private String descr;

    private String orientador;

    @Ignore
    private List<PlanWeek> semana;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getOrientador() {
        return orientador;
    }

    public void setOrientador(String orientador) {
        this.orientador = orientador;
    }

    public List<PlanWeek> getSemana() {
        return semana;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setSemana(List<PlanWeek> semana) {
        this.semana = semana;
    }
}
