/*
 * Gson target for one supplication. Implementing Serializable lets it be put into an Intent extra.
 * Both fields stay null when their keys are missing.
 */
package com.ralsavan.umrahapp.Network.Model.Supplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A supplication: a short title and its text.
 */
public class Supplication implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
