/*
 * Response wrapper whose JSON "data" key Gson reads into a SupplicationData object; getData
 * returns it unchanged, or null when missing.
 */
package com.ralsavan.umrahapp.Network.Model.Supplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class SupplicationModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private SupplicationData data;

    public SupplicationData getData() {
        return data;
    }
}
