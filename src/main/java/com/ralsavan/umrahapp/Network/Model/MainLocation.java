/*
 * Serializable ID and name pair, read by Gson from the "ID" and "Name" keys or built directly
 * through the constructor.
 */
package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MainLocation implements Serializable {



    @SerializedName("ID")
    @Expose
    public String iD;
    @SerializedName("Name")
    @Expose
    public String name;

    /**
     * Lets callers create entries locally, for example a placeholder list item, using the same
     * public fields that parsing fills.
     */
    public MainLocation(String iD, String name) {
        this.iD = iD;
        this.name = name;
    }
}
