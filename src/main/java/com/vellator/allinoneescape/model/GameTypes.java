/*
 * Holds one category name and its thumbnail as read from JSON, with Gson mapping the keys
 * Categories and thumbnail onto the two fields; values arrive through the two-argument constructor
 * or through Gson.
 */
package com.vellator.allinoneescape.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameTypes {
    @Expose
    @SerializedName("Categories")
    public String categories;
    @Expose
    @SerializedName("thumbnail")
    public String icon;

    public String getCategories() {
        return this.categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public GameTypes(String categories, String icon) {
        this.categories = categories;
        this.icon = icon;
    }
}
