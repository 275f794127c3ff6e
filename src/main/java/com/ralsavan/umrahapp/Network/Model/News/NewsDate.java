/*
 * Gson target for one page of news, reusing the home payload's News shape. A key missing from the
 * JSON leaves its getter returning null.
 */
package com.ralsavan.umrahapp.Network.Model.News;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.Home.News;
import com.ralsavan.umrahapp.Network.Model.Paginate;

import java.util.List;

/**
 * One page of news: {"items": [...], "paginate": {"next_page_url": ...}}.
 */
public class NewsDate {
    @SerializedName("items")
    @Expose
    private List<News> items;
    @SerializedName("paginate")
    @Expose
    private Paginate paginate;

    public List<News> getItems() {
        return items;
    }

    /**
     * The paging block. A null next_page_url means this page is the last one.
     */
    public Paginate getPaginate() {
        return paginate;
    }
}
