/*
 * Narrows ResultCallback to a DayDetail result, adding no methods of its own.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.data.model.DayDetail;

public interface DayDetailCallback extends ResultCallback<DayDetail> {

}
