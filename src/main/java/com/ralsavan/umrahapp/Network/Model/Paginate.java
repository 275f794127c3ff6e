package com.ralsavan.umrahapp.Network.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging block of a paged list ("paginate" beside "items"); the adapters stop asking for more pages
 * once "next_page_url" is null or absent.
 */
public class Paginate implements Serializable {
    /**
     * Absent and JSON null both read as null, which stops the adapters from paging.
     */
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
