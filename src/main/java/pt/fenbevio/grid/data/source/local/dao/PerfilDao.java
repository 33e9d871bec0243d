/*
 * Adds to BaseDao the ability to insert, clear and fetch a single Perfil.
 */
package pt.fenbevio.grid.data.source.local.dao;

import pt.fenbevio.grid.data.model.Perfil;

public interface PerfilDao extends BaseDao<Perfil> {

    void insert(Perfil perfil);

    void deleteAll();

    Perfil getPerfil();

}
