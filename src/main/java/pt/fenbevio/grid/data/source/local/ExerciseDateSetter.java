package pt.fenbevio.grid.data.source.local;

import f.b.o0.f_2;

import pt.fenbevio.grid.data.model.Exercicio;

/**
 * Sets each exercise's fkDate to the day's date, the key getDayDetail reads exercises back by.
 */
public final class ExerciseDateSetter implements f_2<Exercicio> {
    public final String date;

    public ExerciseDateSetter(String date) {
        this.date = date;
    }

    @Override
    public final void m(Exercicio input) {
        input.setFkDate(this.date);
    }
}
