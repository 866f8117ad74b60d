/*
 * Shows ShopDetailClassifyEntity categories through MultiItemTypeAdapter; ShopDetailClassifyItem
 * inflates and binds each row.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopDetailClassifyItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopDetailClassifyEntity;

public class ShopDetailClassifyAdapter extends MultiItemTypeAdapter<ShopDetailClassifyEntity> {

    /**
     * One delegate, so every category is drawn by ShopDetailClassifyItem.
     */
    public ShopDetailClassifyAdapter() {
        super();
        // Added in the constructor, so the delegate is present before any view type is asked for.
        addItemViewDelegate(new ShopDetailClassifyItem());
    }

}
