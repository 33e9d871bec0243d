/*
 * Generic contract for list-based insert and delete, with the entity type as T.
 */
package pt.fenbevio.grid.data.source.local.dao;

import java.util.List;

/**
 * Batch writes shared by the DAOs. Inserts replace rows with the same key.
 */
public interface BaseDao<T> {

    void insertAll(List<T> items);

    void deleteAll(List<T> items);

}
