/*
 * Response wrapper whose JSON "data" key Gson maps into a SettingsObj; getData returns that field
 * as parsed, null if absent.
 */
package com.ralsavan.umrahapp.Network.Model.Settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class SettingsModel extends GlobalModel {

    @SerializedName("data")
    @Expose
    private SettingsObj data;

    public SettingsObj getData() {
        return data;
    }

}
