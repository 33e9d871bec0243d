/*
 * Turns Retrofit's callback into a single success or error contract for subclasses. Both Retrofit
 * entry points hand their work to the shared background executor, so onSuccess and onError run
 * there rather than on the thread that delivered the callback. Only a 2xx response with a non-null
 * body reaches onSuccess. Every other outcome, transport failures included, becomes an ApiError
 * passed to onError, and a 401 or 403 may also reset the auth session.
 */
package pt.fenbevio.grid.remote.api;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import logging.facade.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.utils.NetworkUtils;

abstract class ApiCallback<T> implements Callback<T> {

    /**
     * When true, a 401 or 403 also resets the AuthManager session. Either way the error still
     * reaches onError as ApiError(1).
     */
    private boolean handleAuthErrors = true;

    public ApiCallback() {}

    public ApiCallback(boolean handleErrors) {
        handleAuthErrors = handleErrors;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(ApiError e);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        AppExecutors.getInstance().background().execute(() -> {
            handleResponse(response);
        });
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.tag("GridApiCallback").error("onFailure() called with: call = [" + call + "], t = [" + t + "]");
        AppExecutors.getInstance().background().execute(() -> {
            handleFailure(t);
        });
    }

    private void handleFailure(Throwable t) {
        onError(errorFromThrowable(t));
    }

    /**
     * A 2xx status is not enough for onSuccess. A 204 yields ApiError(4) without the body being
     * read, and a 200 whose body parsed to null yields the ApiError(0) from emptyError. Non-2xx
     * statuses go through errorForStatus instead.
     */
    private void handleResponse(Response<T> response) {
        if (response.isSuccessful()) {
            ApiError e;
            // 204 means the request succeeded without results
            if (response.code() == 204) {
                e = new ApiError(4);
            } else {
                T data = response.body();
                if (data != null) {
                    onSuccess(data);
                    return;
                } else {
                    e = emptyError();
                }
            }
            onError(e);
        } else {
            onError(errorForStatus(response.code()));
        }
    }

    /**
     * The MalformedJsonException check comes first, so it wins if a throwable matches both. Anything else yields
     * ApiError(0).
     */
    private ApiError errorFromThrowable(Throwable t) {
        ApiError error = new ApiError(0);
        if (t instanceof MalformedJsonException) {
            error = new ApiError(3);
        } else if (t instanceof IOException) {
            // an I/O failure only counts as a network problem while offline
            if (NetworkUtils.isOnline()) {
                error = new ApiError(0);
            } else {
                error = new ApiError(2);
            }
        }
        return error;
    }

    /**
     * Only 401 and 403 get their own error. Any other status, such as 404 or 500, falls through
     * the switch and keeps the default ApiError(0).
     */
    private ApiError errorForStatus(int code) {
        ApiError error = new ApiError(0);
        switch(code) {
            case 401:
            case 403:
                error = new ApiError(1);
                if (handleAuthErrors) {
                    AuthManager.getInstance().resetSession();
                }
                break;
        }
        return error;
    }

    private ApiError emptyError() {
        return new ApiError(0);
    }

}
