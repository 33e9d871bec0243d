/*
 * Receives the loaded AppConfig, or the ApiError reported when loading it fails.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.config.AppConfig;

public interface ConfigCallback {

    void onConfig(AppConfig response);

    void onError(ApiError apiError);
}
