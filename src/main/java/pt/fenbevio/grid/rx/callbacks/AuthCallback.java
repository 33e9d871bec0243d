/*
 * Receives the ResponseAuth from an authentication call, or the ApiError it failed with.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.ResponseAuth;

public interface AuthCallback {

    void onAuth(ResponseAuth response);

    void onError(ApiError apiError);
}
