/*
 * Response wrapper whose JSON "data" key Gson reads into a Page object; getData returns that field
 * unchanged, null if missing.
 */
package com.ralsavan.umrahapp.Network.Model.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class PageModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private Page data;

    public Page getData() {
        return data;
    }
}
