/*
 * Response wrapper returning the single GeneralRate held under "data" after a rate is added,
 * alongside GlobalModel's base fields.
 */
package com.ralsavan.umrahapp.Network.Model.GeneralRates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class AddGeneralRateModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private GeneralRate data;

    public GeneralRate getData() {
        return data;
    }
}
