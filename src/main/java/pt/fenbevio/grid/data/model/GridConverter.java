/*
 * Maps chat data from the API into the lists the chat screens show. It copies the messages of one
 * Chat into a new list, and builds one ConversationsList row per GetChat. Both methods always
 * return a new list, empty rather than null when there is nothing to show.
 */
package pt.fenbevio.grid.data.model;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.grid.data.model.messages.Chat;
import pt.fenbevio.grid.data.model.messages.Conversation;
import pt.fenbevio.grid.data.model.messages.ConversationsList;
import pt.fenbevio.grid.data.model.messages.GetChat;

/**
 * Turns the chat answers of the API into what the chat screens show.
 */
public class GridConverter {

    /**
     * The messages of one thread, oldest first as the API sends them; none for a null chat.
     */
    public List<Conversation> toConversation(Chat chat) {
        // A new list, so changes the caller makes do not touch the chat's own message list.
        List<Conversation> list = new ArrayList<>();
        if (chat != null && chat.getMessages() != null) {
            list.addAll(chat.getMessages());
        }
        return list;
    }

    /**
     * One row per thread, with the counterpart's id, name and picture.
     */
    public List<ConversationsList> toConversationList(List<GetChat> chats) {
        List<ConversationsList> list = new ArrayList<>();
        // Null input gives an empty list, so callers need no null check.
        if (chats == null) {
            return list;
        }
        for (GetChat chat : chats) {
            // Passes id, userId, nome, foto, message and data to the constructor in that order.
            // Each element is dereferenced, so chats must hold no null entry.
            list.add(new ConversationsList(chat.getId(), chat.getUserId(), chat.getNome(),
                    chat.getFoto(), chat.getMessage(), chat.getData()));
        }
        return list;
    }
}
