/*
 * Room entity for a training week: the name, description and advisor text are stored, while the
 * list of days is ignored by Room and kept only in memory. setRange fills the composite key
 * fkInicio/fkFim from the days' dates, so it has to run after setDias and before inserting, or
 * both key columns stay 0 unless they were set directly.
 */
package pt.fenbevio.grid.data.model;

import androidx.room.Entity;
import androidx.room.Ignore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A week's training plan, keyed by the range its days cover (fkInicio..fkFim, in ms).
 */
@Entity(primaryKeys = {"fkInicio", "fkFim"})
public class Weekplan {

    private long fkInicio;

    private long fkFim;

    private String nome;

    private String descr;

    private String orientador;

    // @Ignore keeps the days out of the Weekplan table, so a Weekplan loaded from Room has a null
    // list until setDias is called.
    @Ignore
    private List<PlanDay> dias;

    public long getFkInicio() {
        return fkInicio;
    }

    public void setFkInicio(long fkInicio) {
        this.fkInicio = fkInicio;
    }

    public long getFkFim() {
        return fkFim;
    }

    public void setFkFim(long fkFim) {
        this.fkFim = fkFim;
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

    public List<PlanDay> getDias() {
        return dias;
    }

    public void setDias(List<PlanDay> dias) {
        this.dias = dias;
    }

    /**
     * Stamps each day with the start of its date (dia, yyyyMMdd) and sets the week's range to the
     * first and last of those, so that range look-ups by the week of a date find both.
     */
    public void setRange() {
        // Null or empty days leave the range exactly as it was before the call.
        if (dias == null || dias.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Starting at the extremes lets the first parsed day set both ends; e.g. days parsed to
        // 1000 and 7000 ms give fkInicio 1000 and fkFim 7000. If no day parses, the ends stay at
        // Long.MAX_VALUE and Long.MIN_VALUE.
        fkInicio = Long.MAX_VALUE;
        fkFim = Long.MIN_VALUE;
        for (PlanDay day : dias) {
            try {
                day.setTimestamp(format.parse(day.getDia()).getTime());
            } catch (ParseException e) {
                // A day whose dia doesn't parse keeps its old timestamp and plays no part in the
                // range.
                continue;
            }
            fkInicio = Math.min(fkInicio, day.getTimestamp());
            fkFim = Math.max(fkFim, day.getTimestamp());
        }
    }
}
