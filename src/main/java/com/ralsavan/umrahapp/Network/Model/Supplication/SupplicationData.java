/*
 * Gson target for one page of supplications. A key missing from the JSON leaves its getter
 * returning null.
 */
package com.ralsavan.umrahapp.Network.Model.Supplication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.Paginate;

import java.util.List;

/**
 * One page of supplications: {"items": [...], "paginate": {"next_page_url": ...}}.
 */
public class SupplicationData {
    @SerializedName("items")
    @Expose
    private List<Supplication> items;
    @SerializedName("paginate")
    @Expose
    private Paginate paginate;

    public List<Supplication> getItems() {
        return items;
    }

    /**
     * The paging block. A null next_page_url means no further page.
     */
    public Paginate getPaginate() {
        return paginate;
    }
}
