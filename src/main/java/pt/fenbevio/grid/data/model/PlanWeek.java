/*
 * A Room row for one week of a plan, holding designacao, valor, the string bounds inicio and fim,
 * and their numeric timestamps. inicio and fim together form the key, and planId ties the row to a
 * Plan through a foreign key that cascades deletes.
 */
package pt.fenbevio.grid.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/**
 * One week of a plan, from inicio to fim. planId links it to its Plan; the weeks go with it.
 */
@Entity(primaryKeys = {"inicio", "fim"},
        foreignKeys = @ForeignKey(entity = Plan.class, parentColumns = "id", childColumns = "planId",
                onDelete = ForeignKey.CASCADE))
public class PlanWeek {

    // Links to Plan.id. Room enforces the foreign key, so a week whose planId matches no stored
    // Plan cannot be inserted, and a built week left without setPlanId points at plan 0.
    private int planId;

    private String valor;

    private String designacao;

    // Part of the key together with fim, so the same span saved for two plans shares one key.
    @NonNull
    private String inicio = "";

    @NonNull
    private String fim = "";

    // The start and end as numbers, kept beside the string bounds; nothing in this class derives
    // one from the other.
    private long startTimestamp;

    private long endTimestamp;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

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

    public String getInicio() {
        return inicio;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    // Sets only the number; inicio is not updated to match.
    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    // Sets only the number; fim is not updated to match.
    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
