/*
 * One exercise of a training day as a Room row, identified by the day's date in fkDate plus its
 * position in ordem, and also a Parcelable so it can be handed between screens. The parcel
 * constructor and writeToParcel walk the same eighteen fields in one fixed order, so the two must
 * change together. Every field has a plain getter and setter with no checks, and the list setter
 * keeps the caller's list rather than a copy.
 */
package pt.fenbevio.grid.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.List;

/**
 * One exercise of a training day, stored under the day's date (fkDate) and its order. cargas is
 * kept as JSON text through Converters.
 */
@Entity(primaryKeys = {"fkDate", "ordem"})
public class Exercicio implements Parcelable {
    // Holds the data key of the DayDetail this exercise belongs to. Together with ordem it must be
    // unique, so two exercises at the same position of one day collide.
    @NonNull
    private String fkDate = "";
    // A boxed Integer starting at 0, so the key column is never null. writeToParcel unboxes it
    // with writeInt, and the parcel constructor autoboxes readInt back into it.
    @NonNull
    private Integer ordem = 0;
    private String link;
    private String imagem;
    private String designacao;
    private String intensidade;
    private String repeticoes;
    private String series;
    private String descanso;
    private String duracao;
    private String cadencia;
    private String id;
    private String texto;
    private String obs;
    // A boolean column; in the parcel it travels as a single byte.
    private boolean check;
    private String grupoMuscular;
    // cargas is a list and carga a single string, stored as separate columns; nothing in this
    // class derives one from the other.
    private List<String> cargas;
    private String carga;
    public Exercicio() {
    }

    // Reads in the exact order writeToParcel writes: fkDate, ordem, the twelve strings from link
    // to obs, then check, grupoMuscular, cargas and carga. A field added or moved on only one side
    // makes every later read take the wrong value.
    protected Exercicio(Parcel in) {
        fkDate = in.readString();
        ordem = in.readInt();
        link = in.readString();
        imagem = in.readString();
        designacao = in.readString();
        intensidade = in.readString();
        repeticoes = in.readString();
        series = in.readString();
        descanso = in.readString();
        duracao = in.readString();
        cadencia = in.readString();
        id = in.readString();
        texto = in.readString();
        obs = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        check = in.readByte() != 0;
        grupoMuscular = in.readString();
        // Pairs with writeStringList and builds a new ArrayList; a list written as null comes back
        // as null.
        cargas = in.createStringArrayList();
        carga = in.readString();
    }

    // Android looks up this static field to rebuild an Exercicio from a parcel and to make typed
    // arrays.
    public static final Creator<Exercicio> CREATOR = new Creator<Exercicio>() {
        @Override
        public Exercicio createFromParcel(Parcel in) {
            return new Exercicio(in);
        }

        @Override
        public Exercicio[] newArray(int size) {
            return new Exercicio[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fkDate);
        // Unboxes ordem, which its default of 0 and the @NonNull setter keep non-null.
        dest.writeInt(ordem);
        dest.writeString(link);
        dest.writeString(imagem);
        dest.writeString(designacao);
        dest.writeString(intensidade);
        dest.writeString(repeticoes);
        dest.writeString(series);
        dest.writeString(descanso);
        dest.writeString(duracao);
        dest.writeString(cadencia);
        dest.writeString(id);
        dest.writeString(texto);
        dest.writeString(obs);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeString(grupoMuscular);
        dest.writeStringList(cargas);
        dest.writeString(carga);
    }

    @NonNull
    public String getFkDate() {
        return fkDate;
    }

    public void setFkDate(@NonNull String fkDate) {
        this.fkDate = fkDate;
    }

    @NonNull
    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(@NonNull Integer ordem) {
        this.ordem = ordem;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getDesignacao() {
        return designacao;
    }

    public void setDesignacao(String designacao) {
        this.designacao = designacao;
    }

    public String getIntensidade() {
        return intensidade;
    }

    public void setIntensidade(String intensidade) {
        this.intensidade = intensidade;
    }

    public String getRepeticoes() {
        return repeticoes;
    }

    public void setRepeticoes(String repeticoes) {
        this.repeticoes = repeticoes;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getDescanso() {
        return descanso;
    }

    public void setDescanso(String descanso) {
        this.descanso = descanso;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public String getCadencia() {
        return cadencia;
    }

    public void setCadencia(String cadencia) {
        this.cadencia = cadencia;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getGrupoMuscular() {
        return grupoMuscular;
    }

    public void setGrupoMuscular(String grupoMuscular) {
        this.grupoMuscular = grupoMuscular;
    }

    public List<String> getCargas() {
        return cargas;
    }

    // Stores the caller's list itself, so later changes to that list show through getCargas.
    public void setCargas(List<String> cargas) {
        this.cargas = cargas;
    }

    public String getCarga() {
        return carga;
    }

    public void setCarga(String carga) {
        this.carga = carga;
    }
}
