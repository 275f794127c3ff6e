/*
 * Response wrapper whose "data" key holds one AssemblyPoint. getData returns null when the key is
 * absent or null, so callers must check it.
 */
package com.ralsavan.umrahapp.Network.Model.AssemblyPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class AssemblyPointDetailsModel extends GlobalModel {

    @SerializedName("data")
    @Expose
    private AssemblyPoint data = null;

    public AssemblyPoint getData() {
        return data;
    }
}
