/*
 * Holds one chat message's id, sender, text and data string, plus two display fields filled in
 * later.
 */
package pt.fenbevio.grid.data.model.messages;

/**
 * One chat message. type ("incoming"/"outgoing") and thumbUrl are set for display.
 */
public class Conversation {

    private int id;

    private String senderId;

    private String message;

    private String data;

    /**
     * type and thumbUrl are the only mutable fields; all the others are read-only.
     */
    private String type;

    private String thumbUrl;

    public int getId() {
        return id;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    /**
     * Callers set this after loading; nothing here checks the value against "incoming" or
     * "outgoing".
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
