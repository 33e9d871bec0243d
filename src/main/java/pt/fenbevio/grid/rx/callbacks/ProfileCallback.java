package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.data.model.Perfil;

/**
 * ResultCallback narrowed to a single Perfil success value.
 */
public interface ProfileCallback extends ResultCallback<Perfil> {
    
}
