/*
 * Declares saving one Plan, reading a single Plan back, and clearing all plans.
 */
package pt.fenbevio.grid.data.source.local.dao;

import pt.fenbevio.grid.data.model.Plan;

public interface PlanDao {

    void insert(Plan plan);

    Plan getPlan();

    void deleteAll();

}
