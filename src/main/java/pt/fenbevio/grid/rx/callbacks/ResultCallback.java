/*
 * Generic success-or-error callback that gets a T result, or an ApiError on failure.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(ApiError error);
}
