/*
 * Binds a Resource wrapping a T value to a view.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.ui.common.Resource;

public interface ViewBinder<T> {
    void bind(Resource<T> resource);
}
