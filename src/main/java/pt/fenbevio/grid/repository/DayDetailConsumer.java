package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.DayDetailCallback;
import pt.fenbevio.grid.data.model.DayDetail;

/**
 * Holds a DayDetail for GridRepository.handleDayDetail. The argument to m must be a
 * DayDetailCallback, or the cast throws.
 */
public final class DayDetailConsumer implements f_2 {
    public final DayDetail dayDetail;

    public DayDetailConsumer(DayDetail dayDetail) {
        this.dayDetail = dayDetail;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleDayDetail(dayDetail, (DayDetailCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
