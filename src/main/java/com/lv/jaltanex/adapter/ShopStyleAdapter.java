package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.ShopStyleItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopGuiGeInfoEntity;

public class ShopStyleAdapter extends MultiItemTypeAdapter<ShopGuiGeInfoEntity> {

    /**
     * One delegate, so every ShopGuiGeInfoEntity row is drawn by ShopStyleItem.
     */
    public ShopStyleAdapter() {
        super();
        addItemViewDelegate(new ShopStyleItem());
    }

}
