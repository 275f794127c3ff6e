/*
 * Response wrapper whose JSON "data" key Gson maps onto a PicturesData object; getData returns it
 * as parsed, null when the key is absent.
 */
package com.ralsavan.umrahapp.Network.Model.Pictures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class PicturesModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private PicturesData data;

    public PicturesData getData() {
        return data;
    }
}
