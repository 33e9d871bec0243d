package pt.fenbevio.grid.data.model;

public class Schedule {

    private String data;

    private String inicio;

    private long timestamp;

    public String getData() {
        return data;
    }

    public String getInicio() {
        return inicio;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
