/*
 * Read-only holder for one string, the hash; nothing in this class sets it.
 */
package pt.fenbevio.grid.data.model;

/**
 * The answer to login: the session hash for later calls.
 */
public class ResponseAuth {

    private String hash;

    public String getHash() {
        return hash;
    }
}
