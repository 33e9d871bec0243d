/*
 * A document with three strings, link, tipo and thumb, that can travel between screens as a
 * Parcelable. The class has getters only, so its values come from the fields or from a parcel.
 */
package pt.fenbevio.grid.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document of a class or a justification: its link, its type (file extension) and a thumbnail.
 */
public class Documento implements Parcelable {

    private String link;

    private String tipo;

    private String thumb;

    public Documento() {
    }

    /**
     * Reads link, tipo and thumb in the order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected Documento(Parcel in) {
        link = in.readString();
        tipo = in.readString();
        thumb = in.readString();
    }

    /**
     * Android uses this static field to rebuild a Documento from a parcel and to make typed
     * arrays.
     */
    public static final Creator<Documento> CREATOR = new Creator<Documento>() {
        @Override
        public Documento createFromParcel(Parcel in) {
            return new Documento(in);
        }

        @Override
        public Documento[] newArray(int size) {
            return new Documento[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(tipo);
        dest.writeString(thumb);
    }

    public String getLink() {
        return link;
    }

    public String getTipo() {
        return tipo;
    }

    public String getThumb() {
        return thumb;
    }
}
