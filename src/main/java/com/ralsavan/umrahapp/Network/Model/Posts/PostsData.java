/*
 * Gson target for one page of posts. A key missing from the JSON leaves its getter returning null.
 */
package com.ralsavan.umrahapp.Network.Model.Posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.Paginate;

import java.util.List;

/**
 * One page of posts: {"items": [...], "paginate": {"next_page_url": ...}}.
 */
public class PostsData {
    @SerializedName("items")
    @Expose
    private List<Post> items;
    @SerializedName("paginate")
    @Expose
    private Paginate paginate;

    public List<Post> getItems() {
        return items;
    }

    /**
     * The paging block of this page. A null next_page_url ends paging.
     */
    public Paginate getPaginate() {
        return paginate;
    }
}
