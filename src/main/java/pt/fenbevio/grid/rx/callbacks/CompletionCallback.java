package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;

/**
 * Signals completion with no value. Errors go to onFailed, not onError.
 */
public interface CompletionCallback {

    void onFailed(ApiError apiError);

    void onDone();
}
