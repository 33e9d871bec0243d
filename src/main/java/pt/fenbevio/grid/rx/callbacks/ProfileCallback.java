package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.Perfil;

/**
 * Receives the member's Perfil, or the ApiError its load failed with.
 */
public interface ProfileCallback {
    void onProfileLoaded(Perfil perfil);

    void onError(ApiError error);
}
