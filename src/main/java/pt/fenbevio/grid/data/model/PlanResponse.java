/*
 * Wraps the Plan of one answer, whose weeks sit in semana.
 */
package pt.fenbevio.grid.data.model;

public class PlanResponse {

    private Plan plan;

    public Plan getPlan() {
        return plan;
    }
}
