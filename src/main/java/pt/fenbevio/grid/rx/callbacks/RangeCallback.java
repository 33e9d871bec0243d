package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;

/**
 * Success gives start and end. Failure gives an ApiError plus text.
 */
public interface RangeCallback {
    void onRange(int start, int end);
    void onError(ApiError error, String text);
}
