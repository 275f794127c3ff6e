package com.ralsavan.umrahapp.Network.Model.Pictures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gallery picture, read from the "image" key (an image URL).
 */
public class Picture implements Serializable {
    /**
     * Null when the key is absent.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
