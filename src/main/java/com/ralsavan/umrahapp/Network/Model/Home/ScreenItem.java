/*
 * Serializable Gson record for one home screen entry, read from snake_case keys. Key, status and
 * name have setters so callers can change them after parsing. Order and description are read-only.
 */
package com.ralsavan.umrahapp.Network.Model.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenItem implements Serializable {

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    @Expose
    @SerializedName("item_key")
    private String itemKey;

    public boolean isItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(boolean itemStatus) {
        this.itemStatus = itemStatus;
    }

    /**
     * Because this is a primitive, a missing or null "item_status" leaves it false, which reads as
     * disabled rather than unknown.
     */
    @Expose
    @SerializedName("item_status")
    private boolean itemStatus;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Expose
    @SerializedName("item_name")
    private String itemName;

    public int getItemOrdered() {
        return itemOrdered;
    }

    /**
     * No setter exists, so only deserialization sets this value. When "item_ordered" is absent it
     * stays 0, which sorts such items with any that really have order 0.
     */
    @Expose
    @SerializedName("item_ordered")
    private int itemOrdered;

    public String getItemDescription() {
        return itemDescription;
    }

    @Expose
    @SerializedName("item_description")
    private String itemDescription;
}
