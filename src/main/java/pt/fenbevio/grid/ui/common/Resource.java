/*
 * Wraps one request's result as either data or an ApiError, plus an optional int code or String id
 * that matches the result to its request; code stays 0 and id null when not given. emitTo bridges
 * the outcome into an RxJava Single.
 */
package pt.fenbevio.grid.ui.common;

import io.reactivex.SingleEmitter;
import pt.fenbevio.grid.api.ApiError;

/**
 * The outcome of one call: the data, or the ApiError it failed with. The int code or String id
 * given to the constructor tells which item the outcome belongs to.
 */
public class Resource<T> {
    private final T data;
    private final ApiError error;
    private int code;
    private String id;

    public Resource(T data) {
        this.data = data;
        this.error = null;
    }

    public Resource(ApiError error) {
        this.data = null;
        this.error = error;
    }

    public Resource(T data, int code) {
        this(data);
        this.code = code;
    }

    public Resource(ApiError error, int code) {
        this(error);
        this.code = code;
    }

    public Resource(T data, String id) {
        this(data);
        this.id = id;
    }

    public Resource(ApiError error, String id) {
        this(error);
        this.id = id;
    }

    /**
     * A call that was not made because network calls are skipped: it counts as a network error,
     * so the callers fall back to the cache.
     */
    public static <T> Resource<T> skipped() {
        return new Resource<>(new ApiError(2));
    }

    public boolean isSuccess() {
        // Data decides too: a Resource built from null data is not a success even though it holds
        // no error.
        return error == null && data != null;
    }

    /**
     * Gives the same answer as isSuccess.
     */
    public boolean isOk() {
        return isSuccess();
    }

    public boolean isNetworkError() {
        // Left to the ApiError itself; always false when the Resource holds data.
        return error != null && error.isNetworkError();
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    /**
     * Hands the outcome to the emitter: the data on success, otherwise the error.
     */
    public void emitTo(SingleEmitter<T> emitter) {
        // Either branch ends the Single, so call this once per emitter.
        if (isSuccess()) {
            emitter.onSuccess(data);
        } else {
            emitter.onError(error);
        }
    }
}
