/*
 * Narrows ResultCallback to a Weekplan result, adding no methods of its own.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.data.model.Weekplan;

public interface WeekplanCallback extends ResultCallback<Weekplan> {
    
}
