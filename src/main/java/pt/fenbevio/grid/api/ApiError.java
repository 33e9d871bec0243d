/*
 * An exception that carries a numeric failure code, so callers branch on the kind of failure
 * instead of reading its text.
 */
package pt.fenbevio.grid.api;

/**
 * A failed server call. Codes: 0 generic, 1 invalid session (HTTP 401/403), 2 offline,
 * 3 malformed response, 4 no content, 10 picture copy failed.
 */
public class ApiError extends Exception {
    private final int code;

    public ApiError(int code) {
        // The message holds only the code, for example "ApiError 2" for code 2.
        super("ApiError " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isNetworkError() {
        return code == 2;
    }

    public boolean isSessionError() {
        return code == 1;
    }
}
