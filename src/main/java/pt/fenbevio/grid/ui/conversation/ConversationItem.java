/*
 * Holds one chat message for the row layouts, which read it through getConversation.
 */
package pt.fenbevio.grid.ui.conversation;

import pt.fenbevio.grid.data.model.messages.Conversation;

public class ConversationItem {

    private final Conversation conversation;

    public ConversationItem(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
