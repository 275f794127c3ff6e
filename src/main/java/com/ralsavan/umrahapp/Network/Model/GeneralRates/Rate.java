package com.ralsavan.umrahapp.Network.Model.GeneralRates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A rating the user has given: the stars (for example 4.0 or 3.5) and an optional comment.
 */
public class Rate implements Serializable {
    /**
     * Stored as a float so half stars survive. A missing rate reads as 0.0, a missing comment as
     * null.
     */
    @SerializedName("rate")
    @Expose
    private float rate;
    @SerializedName("comment")
    @Expose
    private String comment;

    public float getRate() {
        return rate;
    }

    public String getComment() {
        return comment;
    }
}
