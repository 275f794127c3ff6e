package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One extra image of a point, read from the "image" key (an image URL).
 */
public class PointImage implements Serializable {
    /**
     * Null when the key is absent, so a list entry may carry no URL.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
