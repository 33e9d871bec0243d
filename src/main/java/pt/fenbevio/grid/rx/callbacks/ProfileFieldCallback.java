/*
 * Reports a typed result or an ApiError, each with the ProfileFieldWrapper it concerns.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.data.model.ProfileFieldWrapper;

public interface ProfileFieldCallback<T> {
    void onField(T response, ProfileFieldWrapper fieldWrapper);
    void onFieldError(ApiError error, ProfileFieldWrapper fieldWrapper);
}
