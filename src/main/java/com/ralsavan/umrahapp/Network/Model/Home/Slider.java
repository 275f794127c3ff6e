package com.ralsavan.umrahapp.Network.Model.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A slide of the home slider. "type" says what a tap opens: 1 the news, 2 the posts, anything
 * else the slider images full screen.
 */
public class Slider implements Serializable {
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * A missing type reads as 0 and, like any unknown value, opens the images full screen.
     */
    @SerializedName("type")
    @Expose
    private int type;

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
