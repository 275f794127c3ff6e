/*
 * Serializable period type record with public string fields, filled either by Gson from PascalCase
 * keys or by the two-argument constructor.
 */
package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodType implements Serializable {

    /**
     * This ID is a String, while Period stores its own periodTypeID as an int. Matching a Period
     * to a PeriodType therefore needs a conversion.
     */
    @SerializedName("PeriodTypeID")
    @Expose
    public String periodTypeID;
    @SerializedName("PeriodTypeName")
    @Expose
    public String periodTypeName;
    @SerializedName("PeriodTypeDescription")
    @Expose
    public String periodTypeDescription;

    /**
     * The constructor sets only the ID and name, so periodTypeDescription stays null for locally
     * built instances.
     */
    public PeriodType(String periodTypeID, String periodTypeName) {
        this.periodTypeID = periodTypeID;
        this.periodTypeName = periodTypeName;
    }
}
