/*
 * Pairs an id with a nome for one group of events.
 */
package pt.fenbevio.grid.data.model;

public class EventGroup {

    private String id;

    private String nome;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    /**
     * The name, as a spinner shows it.
     */
    @Override
    public String toString() {
        // Returns nome unchanged, so a missing name gives null.
        return nome;
    }
}
