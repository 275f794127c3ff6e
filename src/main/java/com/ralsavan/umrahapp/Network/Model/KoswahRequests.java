/*
 * Serializable Gson record for a visit request, with public fields mapped one to one from JSON
 * keys. Most values, including counts, dates and status flags, are kept as strings. Four fields
 * are typed Object, so their runtime type depends on the JSON the server sends.
 */
package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KoswahRequests implements Serializable {


    /**
     * With Object fields, Gson produces a String for JSON text, a Double for a number, a map or
     * list for nested JSON, or null. The same applies to organizationAddress, telephone and notes.
     */
    @SerializedName("authorizationID")
    @Expose
    public Object authorizationID;
    @SerializedName("authorizationNumber")
    @Expose
    public String authorizationNumber;
    @SerializedName("systemSeasonPeriodId")
    @Expose
    public String systemSeasonPeriodId;
    @SerializedName("yearName")
    @Expose
    public String yearName;
    /**
     * The visit date appears here split into day, month name and month number, and again below as
     * full strings. Nothing in this class keeps those parts consistent with each other.
     */
    @SerializedName("visitDay")
    @Expose
    public String visitDay;
    @SerializedName("visitMonth")
    @Expose
    public String visitMonth;
    @SerializedName("visitMonthNumber")
    @Expose
    public String visitMonthNumber;
    @SerializedName("organizationAddress")
    @Expose
    public Object organizationAddress;
    @SerializedName("visitDateTimeG")
    @Expose
    public String visitDateTimeG;
    @SerializedName("visitDateTimeH")
    @Expose
    public String visitDateTimeH;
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
    @SerializedName("telephone")
    @Expose
    public Object telephone;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * The visitor and car counts are strings. Parse them before doing arithmetic, and expect null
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
    /**
     * The cancel date, user and reason are plain strings that may be null. The code sets no rule
     * tying them to the canceled flag.
     */
    @SerializedName("cancelDate")
    @Expose
    public String cancelDate;
    @SerializedName("cancelUserID")
    @Expose
    public String cancelUserID;
    @SerializedName("cancelReason")
    @Expose
    public String cancelReason;
    @SerializedName("visitDate")
    @Expose
    public String visitDate;
    @SerializedName("visitTime")
    @Expose
    public String visitTime;
    @SerializedName("authorizedLetter")
    @Expose
    public String authorizedLetter;
    @SerializedName("notes")
    @Expose
    public Object notes;
    /**
     * The status flags are text, not booleans. Compare them against the exact values the server
     * returns.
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
    @SerializedName("updatedDate")
    @Expose
    public String updatedDate;
    @SerializedName("updatedUserID")
    @Expose
    public String updatedUserID;
    @SerializedName("nationalityID")
    @Expose
    public String nationalityID;
    /**
     * Maps the upper-case "ID" key. The lower-case i in iD follows Java casing only.
     */
    @SerializedName("ID")
    @Expose
    public String iD;
    @SerializedName("createdDate")
    @Expose
    public String createdDate;
}
