/*
 * Flat record whose fields Gson sets from capitalised JSON keys, every one kept as a String,
 * including Active and Gender, so parsing performs no numeric or boolean conversion and callers
 * must interpret the text themselves. Nationality here is a plain String, not the Nationality
 * class from this package.
 */
package com.ralsavan.umrahapp.Network.Model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("ID")
    @Expose
    public String iD;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("FirstName")
    @Expose
    public String firstName;
    @SerializedName("FatherName")
    @Expose
    public String fatherName;
    @SerializedName("GrandFatherName")
    @Expose
    public String grandFatherName;
    @SerializedName("FamilyName")
    @Expose
    public String familyName;
    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;
    @SerializedName("IDType")
    @Expose
    public String iDType;
    @SerializedName("UserIdentity")
    @Expose
    public String userIdentity;
    /**
     * FullName is read as its own key; nothing here builds it from the four name parts above.
     */
    @SerializedName("FullName")
    @Expose
    public String fullName;
    @SerializedName("HrUserID")
    @Expose
    public String hrUserID;
    @SerializedName("DeptID")
    @Expose
    public String deptID;
    @SerializedName("Gender")
    @Expose
    public String gender;
    @SerializedName("Nationality")
    @Expose
    public String nationality;
    @SerializedName("Active")
    @Expose
    public String active;

}
