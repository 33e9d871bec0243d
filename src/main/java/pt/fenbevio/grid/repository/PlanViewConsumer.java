package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.PlanCallback;
import pt.fenbevio.grid.ui.common.Resource;

/**
 * Holds a Resource for GridRepository.handlePlan. m casts its argument to PlanCallback, and any
 * other type throws.
 */
public final class PlanViewConsumer implements f_2 {
    public final Resource view;

    public PlanViewConsumer(Resource view) {
        this.view = view;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handlePlan(view, (PlanCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
