/*
 * Response wrapper holding a single Perfil, exposed read-only through getPerfil.
 */
package pt.fenbevio.grid.data.model;

public class ProfileResponse {

    private Perfil perfil;

    public Perfil getPerfil() {
        return perfil;
    }
}
