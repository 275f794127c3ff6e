package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope shared by every response of the content API: {"success": true, "message": "..."},
 * with the payload, when there is one, under "data" in the subclasses.
 */
public class GlobalModel {
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Null when absent. The envelope carries no error code, only this text and the flag.
     */
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * False when "success" is missing.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
