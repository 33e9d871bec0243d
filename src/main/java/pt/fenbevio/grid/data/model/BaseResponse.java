/*
 * An answer holding either a status or an error message, with a factory that builds a success
 * value locally.
 */
package pt.fenbevio.grid.data.model;

/**
 * The answer of most actions: status "OK", or an error message.
 */
public class BaseResponse {

    private String status;

    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    /**
     * A successful answer, for calls whose own answer carries nothing to pass on.
     */
    public static BaseResponse newInstance() {
        BaseResponse response = new BaseResponse();
        // The field is set directly because the class has no setters, and error stays null in the
        // built answer.
        response.status = "OK";
        return response;
    }
}
