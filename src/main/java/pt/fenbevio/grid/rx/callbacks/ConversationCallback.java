/*
 * Receives one Conversation; it has no method for reporting errors.
 */
package pt.fenbevio.grid.rx.callbacks;

import pt.fenbevio.grid.data.model.messages.Conversation;

public interface ConversationCallback {

    void onConversation(Conversation conversation);
}
