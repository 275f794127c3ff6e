/*
 * Response wrapper that parses the "data" array into Category objects. When the key is absent,
 * getData yields null rather than an empty list.
 */
package com.ralsavan.umrahapp.Network.Model.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;

import java.util.List;

public class CategoriesModel extends GlobalModel {
    @SerializedName("data")
    @Expose
    private List<Category> data = null;

    public List<Category> getData() {
        return data;
    }
}
