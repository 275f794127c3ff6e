/*
 * Gson target for one page of the services evaluation. A key missing from the JSON leaves its
 * getter returning null.
 */
package com.ralsavan.umrahapp.Network.Model.GeneralRates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.Paginate;

import java.util.List;

/**
 * One page of rate items: {"items": [...], "paginate": {"next_page_url": ...}}.
 */
public class GeneralRatesData {
    @SerializedName("items")
    @Expose
    private List<GeneralRate> items;
    @SerializedName("paginate")
    @Expose
    private Paginate paginate;

    public List<GeneralRate> getItems() {
        return items;
    }

    /**
     * The paging block, whose next_page_url tells the list whether another page exists.
     */
    public Paginate getPaginate() {
        return paginate;
    }
}
