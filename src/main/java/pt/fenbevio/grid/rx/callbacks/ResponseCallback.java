/*
 * Passes a BaseResponse or an ApiError along with the field name it belongs to.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.BaseResponse;

public interface ResponseCallback {

    void onResponse(BaseResponse response, String fieldName);

    void onFailure(ApiError apiError, String fieldName);
}
