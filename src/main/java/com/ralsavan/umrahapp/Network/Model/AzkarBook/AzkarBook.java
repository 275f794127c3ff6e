/*
 * Serializable holder for one "url" string. It has no setter, so only deserialization fills it,
 * and getUrl reads it.
 */
package com.ralsavan.umrahapp.Network.Model.AzkarBook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AzkarBook implements Serializable {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
