/*
 * Single-post response wrapper: Gson places the JSON "data" object into a Post, which getData
 * returns, or null if absent.
 */
package com.ralsavan.umrahapp.Network.Model.Posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class PostDetailsModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private Post data;

    public Post getData() {
        return data;
    }
}
