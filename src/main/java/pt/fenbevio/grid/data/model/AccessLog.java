package pt.fenbevio.grid.data.model;

public class AccessLog {

    private String date;

    private String hora;

    private String direction;

    private long timestamp;

    public String getDate() {
        return date;
    }

    public String getHora() {
        return hora;
    }

    public String getDirection() {
        return direction;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
