/*
 * Gets a BaseResponse or an ApiError, plus the field name each one concerns.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.BaseResponse;

public interface ResultHandler {

    void onResult(BaseResponse response, String field);

    void onError(ApiError apiError, String field);
}
