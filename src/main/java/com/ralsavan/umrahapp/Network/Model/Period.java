/*
 * Serializable Gson record for a period with Arabic and English names and descriptions, read from
 * PascalCase JSON keys into public fields.
 */
package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Period implements Serializable {


    /**
     * The IDs are primitive ints and active is a primitive boolean. Missing keys leave 0 and
     * false, which cannot be told apart from real zero or inactive values.
     */
    @SerializedName("PeriodID")
    @Expose
    public int periodID;
    @SerializedName("PeriodTypeID")
    @Expose
    public int periodTypeID;
    @SerializedName("PeriodNameAr")
    @Expose
    public String periodNameAr;
    @SerializedName("PeriodNameEn")
    @Expose
    public String periodNameEn;
    @SerializedName("PeriodDescriptionAr")
    @Expose
    public String periodDescriptionAr;
    @SerializedName("PeriodDescriptionEn")
    @Expose
    public String periodDescriptionEn;
    @SerializedName("Active")
    @Expose
    public boolean active;
}
