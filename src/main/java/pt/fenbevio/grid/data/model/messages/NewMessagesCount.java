/*
 * Holds a single count, which stays 0 until it is set from outside.
 */
package pt.fenbevio.grid.data.model.messages;

public class NewMessagesCount {

    private int count;

    public int getCount() {
        return count;
    }
}
