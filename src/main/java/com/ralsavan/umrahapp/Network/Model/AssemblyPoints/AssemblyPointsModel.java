/*
 * Response wrapper whose "data" key holds a list of AssemblyPoint records. getData returns null,
 * not an empty list, when the key is missing or null.
 */
package com.ralsavan.umrahapp.Network.Model.AssemblyPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

import java.util.List;

public class AssemblyPointsModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private List<AssemblyPoint> data = null;

    public List<AssemblyPoint> getData() {
        return data;
    }
}
