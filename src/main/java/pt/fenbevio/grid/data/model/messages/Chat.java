/*
 * Read-only holder: id and messages have getters only, and messages is null if none were set.
 */
package pt.fenbevio.grid.data.model.messages;

import java.util.List;

/**
 * One chat thread as the API sends it, with its messages.
 */
public class Chat {

    private int id;

    private List<Conversation> messages;

    public int getId() {
        return id;
    }

    public List<Conversation> getMessages() {
        return messages;
    }
}
