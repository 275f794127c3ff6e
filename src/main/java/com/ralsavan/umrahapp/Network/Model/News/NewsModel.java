/*
 * Response wrapper that Gson fills by reflection, mapping the JSON "data" key into a NewsDate;
 * getData returns it, or null when absent.
 */
package com.ralsavan.umrahapp.Network.Model.News;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class NewsModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private NewsDate data;

    public NewsDate getData() {
        return data;
    }
}
