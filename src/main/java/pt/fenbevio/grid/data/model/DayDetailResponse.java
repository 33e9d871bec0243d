/*
 * Wraps the DayDetail of one answer, which the getter returns as it is.
 */
package pt.fenbevio.grid.data.model;

public class DayDetailResponse {

    private DayDetail dayDetail;

    public DayDetail getDayDetail() {
        return dayDetail;
    }
}
