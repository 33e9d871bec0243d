/*
 * Stores week plans, fetches one whose bounds fall inside a given range, and clears them all.
 */
package pt.fenbevio.grid.data.source.local.dao;

import pt.fenbevio.grid.data.model.Weekplan;

/**
 * Week plans, read back by a range that holds theirs.
 */
public interface WeekplanDao {

    void insert(Weekplan weekplan);

    Weekplan getByRange(Long start, Long end);

    void deleteAll();

}
