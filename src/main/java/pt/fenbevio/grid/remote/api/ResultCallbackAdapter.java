/*
 * Builds ApiCallbacks that wrap each outcome in a Resource for a ViewBinder, sparing
 * RemoteDataSource methods their own anonymous classes.
 */
package pt.fenbevio.grid.remote.api;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.rx.callbacks.ViewBinder;
import pt.fenbevio.grid.ui.common.Resource;

public class ResultCallbackAdapter<T> {

    public ApiCallback<T> wrap(final ViewBinder<T> binder) {
        return wrapWithAuthCheck(binder, true);
    }

    /**
     * Passing false still reports ApiError(1) for a 401 or 403 but skips the session reset.
     */
    public ApiCallback<T> wrapWithAuthCheck(final ViewBinder<T> binder, boolean checkForAuthErrors) {
        return new ApiCallback<T>(checkForAuthErrors) {
            @Override
            protected void onError(ApiError apiError) {
                binder.bind(new Resource<T>(apiError));
            }

            @Override
            protected void onSuccess(T data) {
                binder.bind(new Resource<>(data));
            }
        };
    }

}
