package com.ralsavan.umrahapp.Network.Model.AppVersion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The latest version published for one platform. "version" is a plain number such as "2.3",
 * because MainActivity compares it with Double.parseDouble; "required" makes the update dialog
 * impossible to dismiss.
 */
public class AppVersion implements Serializable {
    /**
     * Kept as a String and parsed with Double.parseDouble, so values such as "2.3.1" or "" throw
     * NumberFormatException.
     */
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A missing key reads as false.
     */
    @SerializedName("required")
    @Expose
    private boolean required;

    public String getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRequired() {
        return required;
    }
}
