package com.ralsavan.umrahapp.Network.Model.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category of services or of tracks. Serializable because it travels in the "category" extra;
 * each list shows the count that matches its kind.
 */
public class Category implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Each count is 0 when its key is absent. A list reads only the count of its own kind.
     */
    @SerializedName("tracks_count")
    @Expose
    private int tracksCount;
    @SerializedName("services_count")
    @Expose
    private int servicesCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTracksCount() {
        return tracksCount;
    }

    public int getServicesCount() {
        return servicesCount;
    }
}
