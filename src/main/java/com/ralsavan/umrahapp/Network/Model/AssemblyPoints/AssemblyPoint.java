package com.ralsavan.umrahapp.Network.Model.AssemblyPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.Rate;
import com.ralsavan.umrahapp.Network.Model.PointImage;

import java.io.Serializable;
import java.util.List;

/**
 * A point on the map (assembly point, chapel, entrance, track or service), the same shape in the
 * lists and in the details. Serializable because it travels in the "pointObj" extra. "rate" is the
 * signed-in user's own rating of the point and is null while the user has not rated it.
 */
public class AssemblyPoint implements Serializable {
    /**
     * A missing id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Missing lat or lng reads as 0.0, not null, so the point is placed at 0,0.
     */
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;
    /**
     * Extra images of the point; null or empty hides the image strip of the details screens.
     */
    @SerializedName("images")
    @Expose
    private List<PointImage> images;
    /**
     * Null means the point is unrated; check it before reading the stars.
     */
    @SerializedName("rate")
    @Expose
    private Rate rate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<PointImage> getImages() {
        return images;
    }

    public Rate getRate() {
        return rate;
    }
}
