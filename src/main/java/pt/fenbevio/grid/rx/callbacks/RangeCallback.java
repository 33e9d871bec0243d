package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;

/**
 * Success gives the class id and its new status. Failure gives an ApiError plus text.
 */
public interface RangeCallback {
    void onRange(int classId, int status);
    void onError(ApiError error, String text);
}
