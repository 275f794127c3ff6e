/*
 * Response wrapper that pairs GlobalModel's base fields with one AzkarBook under "data". getData
 * returns it as is, possibly null.
 */
package com.ralsavan.umrahapp.Network.Model.AzkarBook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class AzkarBookModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private AzkarBook data;

    public AzkarBook getData() {
        return data;
    }
}
