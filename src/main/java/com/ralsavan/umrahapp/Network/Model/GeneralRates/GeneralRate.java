package com.ralsavan.umrahapp.Network.Model.GeneralRates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of the services evaluation: the text to rate and, once the user has rated it, the
 * rating under "rate" (null before that).
 */
public class GeneralRate implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("rate")
    @Expose
    private Rate rate;
    /**
     * Stars and note the user is entering in the row before sending; kept on the device only,
     * so they are not read from or written to JSON.
     */
    private transient float rateL;
    /**
     * Gson builds the object through the default constructor, so this starts as "", not null.
     */
    private transient String comment = "";

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Rate getRate() {
        return rate;
    }

    /**
     * This changes only the local copy.
     */
    public void setRate(Rate rate) {
        this.rate = rate;
    }

    /**
     * 0 until set; never read from JSON.
     */
    public float getRateL() {
        return rateL;
    }

    public void setRateL(float rateL) {
        this.rateL = rateL;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
