/*
 * Sets each exercise's foreign key to one fixed date, so getDayDetail can later load that day's
 * exercises by date.
 */
package pt.fenbevio.grid.data.source.local;

import java9.util.function.Consumer;

import pt.fenbevio.grid.data.model.Exercicio;

public final class ExerciseDateSetter implements Consumer<Exercicio> {
    public final String date;

    public ExerciseDateSetter(String date) {
        this.date = date;
    }

    @Override
    public final void accept(Exercicio input) {
        input.setFkDate(this.date);
    }
}
