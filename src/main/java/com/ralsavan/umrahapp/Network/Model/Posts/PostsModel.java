/*
 * List-style response wrapper: Gson reads the JSON "data" key into a PostsData, returned by
 * getData, or null when missing.
 */
package com.ralsavan.umrahapp.Network.Model.Posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

public class PostsModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private PostsData data;

    public PostsData getData() {
        return data;
    }
}
