package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.DayDetailCallback;
import pt.fenbevio.grid.ui.common.Resource;

/**
 * Holds a Resource for GridRepository.handleDayDetailView. The argument passed to m must be a
 * DayDetailCallback, or the cast throws.
 */
public final class DayDetailViewConsumer implements f_2 {
    public final Resource view;

    public DayDetailViewConsumer(Resource view) {
        this.view = view;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleDayDetailView(view, (DayDetailCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
