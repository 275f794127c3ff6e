package com.ralsavan.umrahapp.Network.Model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Token response read by Gson, with "expires_in" parsed as an int and the remaining values kept as
 * Strings.
 */
public class UserToken implements Serializable {
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("token_type")
    @Expose
    public String tokenType;
    @SerializedName("expires_in")
    @Expose
    public int expiresIn;
    @SerializedName("UserId")
    @Expose
    public String userId;
    /**
     * The leading dot is part of the JSON key; these times stay unparsed text, so comparing them
     * needs the caller's own parsing.
     */
    @SerializedName(".issued")
    @Expose
    public String issued;
    @SerializedName(".expires")
    @Expose
    public String expires;
}
