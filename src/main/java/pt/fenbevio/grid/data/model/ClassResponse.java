/*
 * Wraps the ClassDetail of one answer, which the getter returns as it is.
 */
package pt.fenbevio.grid.data.model;

public class ClassResponse {

    private ClassDetail classDetail;

    public ClassDetail getClassDetail() {
        return classDetail;
    }
}
