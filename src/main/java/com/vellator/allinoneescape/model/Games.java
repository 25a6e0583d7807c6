/*
 * Describes one game, which is filled from JSON by Gson, stored as a database row and passed
 * between Android components as a Parcelable. The JSON keys differ from the field names; for
 * example, game_name maps to name and link maps to url. writeToParcel and the Parcel constructor
 * handle the same nine fields in the same order, and that order must stay identical or values
 * shift into the wrong fields. nameComparator sorts games by name without regard to case, and
 * getDataViews builds placeholder entries.
 */
package com.vellator.allinoneescape.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Games implements Parcelable {
    /**
     * Lets Android rebuild a Games from a Parcel and allocate typed arrays of it.
     */
    public static final Creator<Games> CREATOR = new Creator<Games>() {
        @Override
        public Games createFromParcel(Parcel in) {
            return new Games(in);
        }

        @Override
        public Games[] newArray(int size) {
            return new Games[size];
        }
    };
    /**
     * Compares upper-cased names, so "apple" sorts before "Banana" because APPLE < BANANA. A null
     * name on either side throws NullPointerException, and upper-casing uses the default locale.
     */
    public static Comparator<Games> nameComparator = new Comparator<Games>() {
        @Override
        public int compare(Games s1, Games s2) {
            return s1.name.toUpperCase().compareTo(s2.name.toUpperCase());
        }
    };
    /**
     * id has no JSON mapping; the database reads and writes it, and an id of 0 is turned into NULL
     * on insert.
     */
    public int id;
    @Expose
    @SerializedName("Categories")
    public String categories;
    @Expose
    @SerializedName("gridColor")
    public int gridColor;
    @Expose
    @SerializedName("thumbnail")
    public String icon;
    @Expose
    @SerializedName("PlayedStatus")
    public boolean isPlayed;
    @Expose
    @SerializedName("Favourite")
    public boolean isfavourite;
    @Expose
    @SerializedName("game_name")
    public String name;
    @Expose
    @SerializedName("orientation")
    public String orientation;
    @Expose
    @SerializedName("link")
    public String url;

    /**
     * Each boolean is read back from a byte, and any non-zero byte counts as true.
     */
    protected Games(Parcel in) {
        this.id = in.readInt();
        this.orientation = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.categories = in.readString();
        this.isfavourite = in.readByte() != 0;
        this.isPlayed = in.readByte() != 0;
        this.gridColor = in.readInt();
    }

    public int getGridColor() {
        return this.gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public boolean isPlayed() {
        return this.isPlayed;
    }

    public void setPlayed(boolean played) {
        this.isPlayed = played;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return this.url;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategories() {
        return this.categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public boolean isIsfavourite() {
        return this.isfavourite;
    }

    public void setIsfavourite(boolean isfavourite) {
        this.isfavourite = isfavourite;
    }

    /**
     * The database read path uses this to create an empty instance and then fills it through
     * setters.
     */
    public Games() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.orientation);
        parcel.writeString(this.icon);
        parcel.writeString(this.url);
        parcel.writeString(this.name);
        parcel.writeString(this.categories);
        parcel.writeByte(this.isfavourite ? (byte) 1 : 0);
        parcel.writeByte(this.isPlayed ? (byte) 1 : 0);
        parcel.writeInt(this.gridColor);
    }

    public Games(int id, String orientation, String icon, String url, String name, String categories, boolean isfavourite, boolean isPlayed, int gridColor) {
        this.id = id;
        this.orientation = orientation;
        this.icon = icon;
        this.url = url;
        this.name = name;
        this.categories = categories;
        this.isfavourite = isfavourite;
        this.isPlayed = isPlayed;
        this.gridColor = gridColor;
    }

    /**
     * Returns size entries named "Test: 0" up to "Test: size-1", with every other field at its
     * default; a size of 0 or less gives an empty list.
     */
    public static List<Games> getDataViews(int size) {
        List<Games> dataViewList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Games dataView = new Games();
            dataView.setName("Test: " + i);
            dataViewList.add(dataView);
        }
        return dataViewList;
    }
}
