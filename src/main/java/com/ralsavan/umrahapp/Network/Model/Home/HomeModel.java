/*
 * Response wrapper for the home payload: GlobalModel base fields plus one Home object parsed from
 * "data".
 */
package com.ralsavan.umrahapp.Network.Model.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class HomeModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private Home data;

    public Home getData() {
        return data;
    }
}
