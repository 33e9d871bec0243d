package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.PlanCallback;
import pt.fenbevio.grid.data.model.Plan;

/**
 * Holds a Plan for GridRepository.handlePlanData. The argument given to m must be a PlanCallback.
 */
public final class PlanConsumer implements f_2 {
    public final Plan plan;

    public PlanConsumer(Plan plan) {
        this.plan = plan;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handlePlanData(plan, (PlanCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
