package com.ralsavan.umrahapp.Network.Model.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A static page; "content" is an HTML fragment that the screens wrap in html tags.
 */
public class Page {
    /**
     * A fragment, not a full document: it has no html or body tags of its own.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
