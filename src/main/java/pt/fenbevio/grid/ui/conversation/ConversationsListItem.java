/*
 * Wraps one conversation summary so the row layout can read it through getConversationsList.
 */
package pt.fenbevio.grid.ui.conversation;

import pt.fenbevio.grid.data.model.messages.ConversationsList;

public class ConversationsListItem {

    private final ConversationsList conversationsList;

    public ConversationsListItem(ConversationsList conversationsList) {
        this.conversationsList = conversationsList;
    }

    public ConversationsList getConversationsList() {
        return conversationsList;
    }
}
