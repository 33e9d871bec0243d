/*
 * Holds one app entry (name, icon URL, link) that Android can pass between components as a
 * Parcelable: writeToParcel writes the three strings, and CREATOR rebuilds an instance from them
 * through the Parcel constructor.
 */
package pt.fenbevio.grid.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayStoreApp implements Parcelable {

    private String appName;

    private String iconUrl;

    private String link;

    public PlayStoreApp() {
    }

    public PlayStoreApp(String appName, String iconUrl, String link) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them (name, icon, link); changing
     * one order without the other swaps the fields.
     */
    protected PlayStoreApp(Parcel in) {
        appName = in.readString();
        iconUrl = in.readString();
        link = in.readString();
    }

    public static final Creator<PlayStoreApp> CREATOR = new Creator<PlayStoreApp>() {
        @Override
        public PlayStoreApp createFromParcel(Parcel in) {
            return new PlayStoreApp(in);
        }

        @Override
        public PlayStoreApp[] newArray(int size) {
            return new PlayStoreApp[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds only strings, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeString(link);
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
