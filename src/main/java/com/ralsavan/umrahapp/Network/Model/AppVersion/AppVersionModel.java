/*
 * Response wrapper that adds two version records to the shared GlobalModel base, read by Gson from
 * the "android" and "ios" keys into public fields.
 */
package com.ralsavan.umrahapp.Network.Model.AppVersion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class AppVersionModel extends GlobalModel {
    @Expose
    @SerializedName("android")
    public AppVersion android;
    @Expose
    @SerializedName("ios")
    public AppVersion ios;
}
