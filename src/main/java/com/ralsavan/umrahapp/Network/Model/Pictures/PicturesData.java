/*
 * Gson target for the gallery response. It has no paging block, so any paging data in the JSON is
 * ignored.
 */
package com.ralsavan.umrahapp.Network.Model.Pictures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The gallery pictures under "items".
 */
public class PicturesData {
    @SerializedName("items")
    @Expose
    private List<Picture> items;

    public List<Picture> getItems() {
        return items;
    }
}
