package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopDetailHomeItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopInfoEntity;

public class ShopDetailHomeAdapter extends MultiItemTypeAdapter<ShopInfoEntity> {

    /**
     * One delegate, so every ShopInfoEntity row is drawn by ShopDetailHomeItem.
     */
    public ShopDetailHomeAdapter() {
        super();
        addItemViewDelegate(new ShopDetailHomeItem());
    }

}
