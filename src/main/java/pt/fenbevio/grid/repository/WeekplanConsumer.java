package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.WeekplanCallback;
import pt.fenbevio.grid.data.model.Weekplan;

/**
 * Holds a Weekplan for GridRepository.handleWeekplan. The argument passed to m must be a
 * WeekplanCallback, or the cast throws.
 */
public final class WeekplanConsumer implements f_2 {
    public final Weekplan weekplan;

    public WeekplanConsumer(Weekplan weekplan) {
        this.weekplan = weekplan;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleWeekplan(weekplan, (WeekplanCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
