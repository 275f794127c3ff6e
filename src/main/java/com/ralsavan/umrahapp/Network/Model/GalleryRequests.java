/*
 * Serializable Gson record for a gallery visit request. Every field is a public String mapped to
 * its JSON key, numeric and status values included, so callers parse and compare text themselves.
 */
package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryRequests implements Serializable {


    @SerializedName("organizationTypeId")
    @Expose
    public String organizationTypeId;
    @SerializedName("organizationName")
    @Expose
    public String organizationName;
    @SerializedName("personName")
    @Expose
    public String personName;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    /**
     * Visitor and car counts arrive as strings. Any arithmetic needs parsing that copes with null
     * or non-numeric text.
     */
    @SerializedName("numberOfVisitors")
    @Expose
    public String numberOfVisitors;
    @SerializedName("numberOfCars")
    @Expose
    public String numberOfCars;
    @SerializedName("createdUserID")
    @Expose
    public String createdUserID;
    @SerializedName("visitDate")
    @Expose
    public String visitDate;
    @SerializedName("visitDateTimeH")
    @Expose
    public String visitDateTimeH;
    @SerializedName("visitTime")
    @Expose
    public String visitTime;
    @SerializedName("authorizationNumber")
    @Expose
    public String authorizationNumber;
    @SerializedName("periodId")
    @Expose
    public String periodId;
    /**
     * The JSON key is upper-case "ID". The field is named iD only to follow Java casing.
     */
    @SerializedName("ID")
    @Expose
    public String iD;
    /**
     * active, canceled, accepted and done are strings rather than booleans. Checks must match the
     * exact text the server sends.
     */
    @SerializedName("active")
    @Expose
    public String active;
    @SerializedName("canceled")
    @Expose
    public String canceled;
    @SerializedName("accepted")
    @Expose
    public String accepted;
    @SerializedName("done")
    @Expose
    public String done;
    @SerializedName("createdDate")
    @Expose
    public String createdDate;
}
