package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.ActivitiesCallback;
import pt.fenbevio.grid.ui.common.Resource;

/**
 * Holds a Resource for GridRepository.handleActivitiesView. The argument passed to m must be an
 * ActivitiesCallback, or the cast throws.
 */
public final class ActivitiesViewConsumer implements f_2 {
    public final Resource view;

    public ActivitiesViewConsumer(Resource view) {
        this.view = view;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleActivitiesView(view, (ActivitiesCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
