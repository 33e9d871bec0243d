/*
 * Declares batch insert, a status change by id, a read by timestamp range and a full clear for
 * classes.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.Classes;

public interface ClassesDao {

    void insertAll(List<Classes> classes);

    void updateStatus(int id, int status);

    List<Classes> getByTimestampRange(Long start, Long end);

    void deleteAll();

}
