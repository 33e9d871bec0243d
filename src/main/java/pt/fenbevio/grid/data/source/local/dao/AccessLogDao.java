/*
 * Declares one batch insert and one date-range read; AccessLogDao_Impl runs both against the
 * AccessLog table.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

import pt.fenbevio.grid.data.model.AccessLog;

/**
 * Access log entries, read back by their day (yyyy-MM-dd) within a range.
 */
public interface AccessLogDao {

    void insertAll(List<AccessLog> logs);

    List<AccessLog> getByDateRange(String start, String end);

}
