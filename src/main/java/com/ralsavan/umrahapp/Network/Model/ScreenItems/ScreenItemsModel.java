/*
 * Response wrapper whose JSON "data" key Gson reads into a ScreenItems of flags; getData returns
 * it, null when missing.
 */
package com.ralsavan.umrahapp.Network.Model.ScreenItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class ScreenItemsModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private ScreenItems data;

    public ScreenItems getData() {
        return data;
    }
}
