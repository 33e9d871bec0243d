/*
 * Read-only thread summary: the id, the counterpart's userId, nome and foto, and the last message
 * with its data string. Nothing here sets the fields.
 */
package pt.fenbevio.grid.data.model.messages;

/**
 * One thread in the API's list of chats: the counterpart and the last message.
 */
public class GetChat {

    private int id;

    private String userId;

    private String nome;

    private String foto;

    private String message;

    private String data;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
