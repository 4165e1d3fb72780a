/*
 * Wraps a list of ItemInfoModel entries; the getter and setter hand over the same list reference,
 * not a copy.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.List;

public class ItemContext {
    List<ItemInfoModel> item_info;

    public List<ItemInfoModel> getItem_info() {
        return item_info;
    }

    public void setItem_info(List<ItemInfoModel> item_info) {
        this.item_info = item_info;
    }
}
