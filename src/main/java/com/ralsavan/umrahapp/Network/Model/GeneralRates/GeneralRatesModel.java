/*
 * Response wrapper that maps "data" to one GeneralRatesData object. getData hands back that object
 * unchanged, or null if absent.
 */
package com.ralsavan.umrahapp.Network.Model.GeneralRates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class GeneralRatesModel  extends GlobalModel {

    @SerializedName("data")
    @Expose
    private GeneralRatesData data;

    public GeneralRatesData getData() {
        return data;
    }
}
