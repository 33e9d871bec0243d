/*
 * Declares bulk insert, full deletion and a lookup bounded by two nullable Long values for PlanDay
 * records.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.PlanDay;

/**
 * The days of week plans, read back by the range of their timestamps.
 */
public interface PlanDayDao {

    void insertAll(List<PlanDay> days);

    List<PlanDay> getByRange(Long start, Long end);

    void deleteAll();

}
