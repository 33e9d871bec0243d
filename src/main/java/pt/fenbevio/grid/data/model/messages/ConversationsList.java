/*
 * Immutable once built: the one constructor takes all six values, and there are no setters.
 */
package pt.fenbevio.grid.data.model.messages;

/**
 * One row of the chat list.
 */
public class ConversationsList {

    /**
     * A boxed Integer, so a row may have no thread id; getThreadId then returns null, and unboxing
     * that result to int would throw a NullPointerException.
     */
    private Integer threadId;

    private String userId;

    private String name;

    private String thumbUrl;

    private String message;

    private String data;

    public ConversationsList(Integer threadId, String userId, String name, String thumbUrl,
                             String message, String data) {
        this.threadId = threadId;
        this.userId = userId;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.message = message;
        this.data = data;
    }

    public Integer getThreadId() {
        return threadId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
