package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;

/**
 * Signals completion with no value. Errors go to onError2, not onError.
 */
public interface CompletionCallback {

    void onError2(ApiError apiError);

    void onDone();
}
