/*
 * Declares insert, lookup by date string, and full deletion of DayDetail records.
 */
package pt.fenbevio.grid.data.source.local.dao;

import pt.fenbevio.grid.data.model.DayDetail;

public interface DayDetailDao {

    void insert(DayDetail dayDetail);

    DayDetail getByDate(String date);

    void deleteAll();

}
