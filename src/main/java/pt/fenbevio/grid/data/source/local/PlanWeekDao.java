/*
 * Adds getAll and an argument-less deleteAll, an overload of BaseDao's deleteAll(List), to
 * BaseDao's batch writes.
 */
package pt.fenbevio.grid.data.source.local;

import java.util.List;

import pt.fenbevio.grid.data.model.PlanWeek;
import pt.fenbevio.grid.data.source.local.dao.BaseDao;

/**
 * The weeks of the plan, in order of their start.
 */
public interface PlanWeekDao extends BaseDao<PlanWeek> {

    List<PlanWeek> getAll();

    void deleteAll();

}
