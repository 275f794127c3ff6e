/*
 * Response wrapper whose "data" key holds one News item. getData returns it unchanged.
 */
package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.Home.News;

public class NewsDetailsModel extends GlobalModel {
    @Expose
    @SerializedName("data")
    private News data;

    public News getData() {
        return data;
    }
}
