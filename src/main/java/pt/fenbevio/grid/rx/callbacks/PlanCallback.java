/*
 * Narrows ResultCallback to a Plan result, adding no methods of its own.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.data.model.Plan;

public interface PlanCallback extends ResultCallback<Plan> {

}
