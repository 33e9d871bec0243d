/*
 * Describes a screen's load as an immutable value: the shared constants cover the states without a
 * cause, and each error builds a new instance holding its Throwable.
 */
package pt.fenbevio.grid.ui;

import pt.fenbevio.grid.api.ApiError;

/**
 * State of a screen's load. LOADED is the same state as SUCCESS; errors keep their cause so a
 * network failure can show the no-network view.
 */
public class LoadState {

    public enum Status {LOADING, SUCCESS, EMPTY, ERROR}

    public static final LoadState LOADING = new LoadState(Status.LOADING, null);
    public static final LoadState SUCCESS = new LoadState(Status.SUCCESS, null);
    public static final LoadState LOADED = SUCCESS;
    public static final LoadState EMPTY = new LoadState(Status.EMPTY, null);

    private final Status status;
    private final Throwable error;

    private LoadState(Status status, Throwable error) {
        this.status = status;
        this.error = error;
    }

    /**
     * Each call makes a fresh instance, so an error state never equals another by reference.
     */
    public static LoadState error(Throwable error) {
        return new LoadState(Status.ERROR, error);
    }

    /**
     * Gives exactly what error() gives.
     */
    public static LoadState fromError(Throwable error) {
        return error(error);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * False for a null cause or any Throwable that is not an ApiError, so only an ApiError
     * reporting a network failure counts.
     */
    public boolean isNetworkError() {
        return error instanceof ApiError && ((ApiError) error).isNetworkError();
    }
}
