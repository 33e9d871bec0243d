/*
 * A Room row for one class on one date, which is also a Parcelable so it can be passed between
 * screens. The parcel form carries weekday as well, which the table does not.
 */
package pt.fenbevio.grid.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One class on one date. status is the member's booking state; weekday only comes with the
 * calendar answer and is not stored.
 */
@Entity(primaryKeys = {"id", "date"})
public class Classes implements Parcelable {

    // Together with date, id forms the key, so the same class on another date is a separate row.
    private int id;

    private String image;

    private String modalidade;

    private String inicio;

    private String fim;

    private int status;

    // Starts as an empty string so the key column is never null, and setDate takes only non-null
    // values.
    @NonNull
    private String date = "";

    private long timestamp;

    // Not a column, so rows loaded from the table have weekday 0. It has no setter, so the parcel
    // constructor is the only code here that gives it a value.
    @Ignore
    private int weekday;

    public Classes() {
    }

    // Must read in the same order writeToParcel writes: id, image, modalidade, inicio, fim,
    // status, date, timestamp, weekday. A field added to only one side shifts every later read
    // into the wrong field.
    protected Classes(Parcel in) {
        id = in.readInt();
        image = in.readString();
        modalidade = in.readString();
        inicio = in.readString();
        fim = in.readString();
        status = in.readInt();
        date = in.readString();
        timestamp = in.readLong();
        weekday = in.readInt();
    }

    // Android uses this static field to rebuild instances from a parcel, and newArray to make
    // typed arrays.
    public static final Creator<Classes> CREATOR = new Creator<Classes>() {
        @Override
        public Classes createFromParcel(Parcel in) {
            return new Classes(in);
        }

        @Override
        public Classes[] newArray(int size) {
            return new Classes[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(modalidade);
        dest.writeString(inicio);
        dest.writeString(fim);
        dest.writeInt(status);
        dest.writeString(date);
        dest.writeLong(timestamp);
        // weekday is written last to match the read side, so it survives a parcel round trip even
        // though the table drops it.
        dest.writeInt(weekday);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModalidade() {
        return modalidade;
    }

    public void setModalidade(String modalidade) {
        this.modalidade = modalidade;
    }

    public String getInicio() {
        return inicio;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @NonNull
    public String getDate() {
        return date;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getWeekday() {
        return weekday;
    }
}
