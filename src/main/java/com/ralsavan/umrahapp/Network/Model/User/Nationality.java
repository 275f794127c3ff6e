/*
 * Pairs an ID string with a name, filled by Gson from the capitalised "ID" and "Name" keys or
 * built directly through the constructor.
 */
package com.ralsavan.umrahapp.Network.Model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Nationality implements Serializable {

    @SerializedName("ID")
    @Expose
    public String iD;
    @SerializedName("Name")
    @Expose
    public String name;

    public Nationality(String iD, String name) {
        this.iD = iD;
        this.name = name;
    }
}
